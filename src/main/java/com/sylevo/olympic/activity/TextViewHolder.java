package com.sylevo.olympic.activity;

import android.widget.TextView;

/**
 * 显示的Holder
 */
final class TextViewHolder
{
	TextView textView;

	private MixedListAdapter adapter;

	TextViewHolder(MixedListAdapter adapter)
	{
		this.adapter = adapter;
	}
}

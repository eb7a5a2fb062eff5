/*
 * Keeps the single text view of one ContactCursorAdapter row together with that adapter.
 */
package com.sylevo.olympic.activity;

import android.widget.TextView;

/**
 * 显示的Holder
 */
final class TextViewHolder
{
	TextView textView;

	private ContactCursorAdapter adapter;

	TextViewHolder(ContactCursorAdapter adapter)
	{
		this.adapter = adapter;
	}
}

/*
 * Keeps the text and image views of one QingHaiPhotoAdapter row together with that adapter.
 */
package com.sylevo.olympic.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder
{
	TextView textView;
	ImageView imageView;
	private QingHaiPhotoAdapter adapter;

	ImageTextViewHolder(QingHaiPhotoAdapter adapter)
	{
		this.adapter = adapter;
	}
}

/*
 * Keeps three text views and four image views for one ContactCursorAdapter row, along with a
 * reference to that adapter.
 */
package com.sylevo.olympic.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MatchViewHolder
{
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	ImageView  firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView  fourthImage;
	
	private ContactCursorAdapter adapter;

	MatchViewHolder(ContactCursorAdapter adapter)
	{
		this.adapter = adapter;
	}
}

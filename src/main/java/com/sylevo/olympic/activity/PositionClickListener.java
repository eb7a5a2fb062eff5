/*
 * Click listener bound to one row position that forwards taps to ContactCursorAdapter.onItemClick
 * with the stored position, whichever view was clicked.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class PositionClickListener implements View.OnClickListener
{
	private ContactCursorAdapter adapter;
	private View view;
	private int position;
	
	public PositionClickListener(ContactCursorAdapter adapter,View view, int position)
	{
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		adapter.onItemClick(position);
	}
}

/*
 * Lists drafts in the account-management row layout. newView inflates a row, hides the tag and
 * triangle views and stores a ViewHolder. bindView reads each cursor row through CaiboDao into one
 * reused Tweet, fills the title, shows the delete button only in edit mode and tags the button
 * with the topic id. setEditMode changes the mode and forces every visible row to rebind.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Tweet;

final class DraftBoxAdapter extends CursorAdapter {
	final DraftBoxActivity activity;
	private boolean editMode;
	private LayoutInflater inflater;
	/**
	 * Passed back into readTweetBrief on each bind and replaced by what it returns.
	 */
	private Tweet currentItem;

	public DraftBoxAdapter(DraftBoxActivity activity, Context context, Cursor c) {
		super(context, c);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Both branches leave editMode as the opposite of its old value, so each call toggles whatever
	 * is passed: starting false, setEditMode(true) gives true, and a second setEditMode(true)
	 * gives false.
	 */
	public final void setEditMode(boolean edit) {
		if (editMode == edit) {
			editMode = !edit;
		} else {
			editMode = edit;
		}
		notifyDataSetChanged();
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		CaiboDao caiboDao = CaiboDao.getInstance();
		currentItem = caiboDao.readTweetBrief(cursor, currentItem);
		ViewHolder holder = (ViewHolder) view.getTag();
		if (currentItem.content != null) {
			holder.title.setText(currentItem.content);
		}

		if (editMode) {
			holder.button.setVisibility(View.VISIBLE);
		} else {
			holder.button.setVisibility(View.GONE);
		}

		// The activity is the listener for every row's button, so this tag is how a click can tell
		// which draft it belongs to.
		holder.button.setTag(currentItem.topicId);

		// Alternates backgrounds: odd cursor positions (1, 3, …) get the fixed color constant and
		// even ones get white.
		if ((cursor.getPosition()) % 2 != 0) {
			view.setBackgroundColor(-723724);
		} else {
			view.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Hidden views and text styling are set once per inflated row; bindView only changes
		// content, visibility and color.
		View view = inflater.inflate(R.layout.accountmanagelist, null);
		view.findViewById(R.id.account_tag).setVisibility(View.GONE);
		view.findViewById(R.id.account_triangle).setVisibility(View.GONE);

		ViewHolder holder = new ViewHolder(this);
		holder.title = (TextView) view.findViewById(R.id.account_user_text);
		holder.title.setTextSize(20);
		holder.title.setPadding(10, 10, 10, 10);
		holder.title.setSingleLine();
		holder.title.setEllipsize(TextUtils.TruncateAt.END);
		holder.button = (Button) view.findViewById(R.id.accmgrdelete);
		holder.button.setOnClickListener(activity);

		view.setTag(holder);

		return view;
	}
}

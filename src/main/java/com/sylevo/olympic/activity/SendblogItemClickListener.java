/*
 * Inserts the text of a tapped list item into the compose activity.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.AdapterView;

final class SendblogItemClickListener implements AdapterView.OnItemClickListener {
	private SendblogActivity activity;

	SendblogItemClickListener(SendblogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// The item view's tag must be a String; any other tag type throws ClassCastException.
		String content = (String) v.getTag();
		activity.insertText(content);
	}
}

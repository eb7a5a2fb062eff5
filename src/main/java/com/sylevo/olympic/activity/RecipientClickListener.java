/*
 * Inserts a recipient's nickname into SendLetterActivity when a list row is tapped. The row view's
 * tag must hold that nickname as a String; the position and id are ignored.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.AdapterView;

final class RecipientClickListener implements AdapterView.OnItemClickListener {
	private SendLetterActivity activity;

	RecipientClickListener(SendLetterActivity sendLetterActivity) {
		activity = sendLetterActivity;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int index, long arg3) {

		String nick = (String) arg1.getTag();
		activity.insertText(nick);
	}
}

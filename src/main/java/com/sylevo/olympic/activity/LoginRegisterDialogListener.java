/*
 * Dialog handler for a two-item choice, using the activity held by the
 * BlogCommentItemClickListener.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginRegisterDialogListener implements
		DialogInterface.OnClickListener {
	private BlogCommentItemClickListener activity;

	LoginRegisterDialogListener(BlogCommentItemClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 opens LoginActivity and item 1 opens RegisterAcitivity; other values, such as the
		// negative indices of dialog buttons, do nothing.
		switch (which) {
		case 0:
			Intent i = new Intent(activity.activity, LoginActivity.class);
			activity.activity.startActivity(i);
			break;
		case 1:
			Intent intent = new Intent(activity.activity,
					RegisterAcitivity.class);
			activity.activity.startActivity(intent);
			break;
		}
	}
}

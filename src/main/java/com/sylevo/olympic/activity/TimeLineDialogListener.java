/*
 * Dialog item handler for the selected comment. Item 0 opens PersonalInformationActivity with its
 * reserved and nickname values. Item 1 opens the SendblogActivity reply intent for its commentId.
 * Other items do nothing.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class TimeLineDialogListener implements DialogInterface.OnClickListener {
	private TimeLineActivity activity;

	TimeLineDialogListener(TimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		// selectedComment must be set before this dialog is shown.
		if (position == 0) {
			Intent intent = PersonalInformationActivity
					.newIntent(activity, activity.selectedComment.reserved,
							activity.selectedComment.nickname, 0);
			activity.startActivity(intent);
		} else if (position == 1) {
			Intent intent = SendblogActivity
					.newReplyIntent(activity, activity.selectedComment.commentId);
			activity.startActivity(intent);
		}
	}
}

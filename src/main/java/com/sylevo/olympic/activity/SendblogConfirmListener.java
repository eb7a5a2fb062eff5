/*
 * Dialog button that saves the current post as a draft and then closes the compose activity,
 * saving first.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class SendblogConfirmListener implements DialogInterface.OnClickListener {
	private SendblogActivity activity;

	SendblogConfirmListener(SendblogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.saveDraft();
		activity.finish();
	}
}

/*
 * Dialog button that closes the compose activity without saving a draft, unlike
 * SendblogConfirmListener.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class SendblogFinishListener implements DialogInterface.OnClickListener {
	private SendblogActivity activity;

	SendblogFinishListener(SendblogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

/*
 * Dialog button that removes the attached image: it clears imagePath and redraws through
 * setBitmap2, and does nothing when no image is attached.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class SendblogClearListener implements DialogInterface.OnClickListener {
	private SendblogActivity activity;

	SendblogClearListener(SendblogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.imagePath != null) {
			activity.imagePath = null;
			activity.setBitmap2();
		}
	}
}

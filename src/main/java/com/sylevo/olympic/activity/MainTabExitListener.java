/*
 * Exit confirmation button: it closes every activity tracked by ActivityStack, then finishes the
 * main tab activity itself.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class MainTabExitListener implements DialogInterface.OnClickListener {
	private MainTabActivity activity;

	MainTabExitListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityStack.getInstance().finishAll();
		activity.finish();
	}
}

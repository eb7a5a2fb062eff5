/*
 * Dialog button handler that does nothing, so pressing the button only lets the dialog close.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class MainTabNoopListener implements DialogInterface.OnClickListener {
	private MainTabActivity activity;

	MainTabNoopListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Dialog cancel callback that hands each cancel to a fresh CancelRequestListener built from the
 * callback's state at cancel time.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private ContactActionCallback callback;

	CancelListener(ContactActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		new CancelRequestListener(callback.state).onCancel(dialog);
	}
}

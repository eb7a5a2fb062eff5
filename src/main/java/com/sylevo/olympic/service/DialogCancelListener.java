/*
 * Cancelling the progress dialog sets the updater's cancelled flag, which the download loops check
 * before each read.
 */
package com.sylevo.olympic.service;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private UpdateClickListener owner;

	DialogCancelListener(UpdateClickListener col) {
		owner = col;
	}

	@Override
	public final void onCancel(DialogInterface di) {
		owner.owner.cancelled = true;

	}
}

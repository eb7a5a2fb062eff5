/*
 * Starts the update download when the user accepts the offer. A cancelable spinner dialog is shown
 * on the top activity, and a DownloadThread is started for the URL.
 */
package com.sylevo.olympic.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sylevo.olympic.activity.ActivityStack;

final class UpdateClickListener implements DialogInterface.OnClickListener {

	private final String url;
    /**
     * Package-private so that DialogCancelListener can reach the updater.
     */
    final AppUpdater owner;

	UpdateClickListener(AppUpdater col, String url) {
        this.owner = col;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dlgIf, int which) {
		Activity activity = ActivityStack.getInstance().getTopActivity();
		owner.progressDialog = new ProgressDialog(activity);
		owner.progressDialog.setTitle("正在下载");
		owner.progressDialog.setMessage("请稍候...");
		owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		owner.progressDialog.show();

		owner.progressDialog.setCancelable(true);
		owner.progressDialog.setOnCancelListener(new DialogCancelListener(this));

		// Cleared before the thread starts, so an earlier cancel does not stop this download.
		owner.cancelled = false;
		new DownloadThread(owner, url).start();

	}
}

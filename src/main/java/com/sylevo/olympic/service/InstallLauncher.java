/*
 * Closes the progress dialog and asks the top activity to open the downloaded package with the
 * system installer. Nothing is opened when no path was set.
 */
package com.sylevo.olympic.service;

import android.content.Intent;
import android.net.Uri;

import com.sylevo.olympic.activity.ActivityStack;

final class InstallLauncher implements Runnable {
	private AppUpdater owner;

	InstallLauncher(AppUpdater col) {
		owner = col;
	}

	@Override
	public final void run() {
		owner.progressDialog.cancel();
		if (owner.apkPath != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + owner.apkPath),
					"application/vnd.android.package-archive");
			ActivityStack.getInstance().getTopActivity()
					.startActivity(intent);
		}

	}
}

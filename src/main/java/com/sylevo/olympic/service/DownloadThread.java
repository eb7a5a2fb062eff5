/*
 * Runs one download off the calling thread, either for an app download service or for the updater.
 * It chooses a ranged download or a single-request download according to
 * HttpHelper.needsRangedDownload.
 */
package com.sylevo.olympic.service;

import android.os.Environment;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.activity.DownloadManageActivity;
import com.zentarex.common.http.util.HttpHelper;

import java.io.File;

final class DownloadThread extends Thread {

	private final String url;
	private AppUpdater owner;
	private ApplicationDownloadService service;

	DownloadThread(AppUpdater col, String url) {
		super();
		owner = col;
		this.url = url;
	}

	DownloadThread(ApplicationDownloadService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public final void run() {
		if (service != null) {
			// an app goes to the download folder, where the manager lists it and installs it from
			File appFile = new File(DownloadManageActivity.downloadDir + ApplicationDownloadService.getFileName(url));
			// Creates the download folder if it is missing, so that opening the file can succeed.
			appFile.getParentFile().mkdirs();
			if (HttpHelper.needsRangedDownload(service)) {
				service.downloadRanged(url, appFile);
			} else {
				service.downloadFile(url, appFile);
			}
			return;
		}
		int pos = url.lastIndexOf("/");
		// The name keeps its leading slash, so a URL ending in /a/b.apk gives /b.apk under
		// external storage.
		String fileName = url.substring(pos);

		File file = new File(Environment.getExternalStorageDirectory(),
				fileName);
		// An older file with the same name is removed first.
		if (file.exists()) {
			file.delete();
		}
		// Set before downloading because InstallLauncher reads it afterwards.
		owner.apkPath = file.toString();
		if (HttpHelper.needsRangedDownload(CaiboApp.getInstance())) {
			owner.downloadRanged(url, file);
		} else {
			owner.downloadFull(url, file);
		}

	}
}

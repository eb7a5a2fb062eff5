package com.sylevo.olympic.service;

import android.os.Environment;

import com.sylevo.olympic.CaiboApp;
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
		int pos = url.lastIndexOf("/");
		String fileName = url.substring(pos);

		File file = new File(Environment.getExternalStorageDirectory(),
				fileName);
		if (file.exists()) {
			file.delete();
		}
		if (service != null) {
			if (HttpHelper.needsRangedDownload(service)) {
				service.downloadRanged(url, file);
			} else {
				service.downloadFile(url, file);
			}
			return;
		}
		owner.apkPath = file.toString();
		if (HttpHelper.needsRangedDownload(CaiboApp.getInstance())) {
			owner.downloadRanged(url, file);
		} else {
			owner.downloadFull(url, file);
		}

	}
}

package com.sylevo.olympic.service;

import android.os.Environment;

import com.sylevo.olympic.CaiboApp;
import com.zentarex.common.http.util.HttpHelper;

import java.io.File;

final class DownloadThread extends Thread {

	private final String url;
	private AppUpdater owner;

	DownloadThread(AppUpdater col, String url) {
		super();
		owner = col;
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
		owner.apkPath = file.toString();
		if (HttpHelper.needsRangedDownload(CaiboApp.getInstance())) {
			owner.downloadRanged(url, file);
		} else {
			owner.downloadFull(url, file);
		}

	}
}

package com.sylevo.olympic.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download met on the page to the app that views its URL.
 */
final class Cp365DownloadListener implements DownloadListener {
	private DownLoadCp365Activity activity;

	Cp365DownloadListener(DownLoadCp365Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

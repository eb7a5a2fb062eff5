/*
 * Keeps every link inside the same WebView: each URL is loaded there and true is returned, so no
 * external browser opens.
 */
package com.sylevo.olympic.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DownLoadWebViewClient extends WebViewClient {

	private DownLoadCp365Activity activity;
	
	DownLoadWebViewClient(DownLoadCp365Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		view.loadUrl(url);
		return true;
	}
}

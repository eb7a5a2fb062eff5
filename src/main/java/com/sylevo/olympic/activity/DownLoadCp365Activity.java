/*
 * Shows a web page in the WebView from R.layout.downloadcp365_layout, with JavaScript enabled and
 * the shared title bar. Page loading goes to DownLoadWebViewClient, and downloads the page starts
 * go to Cp365DownloadListener. The WebView is destroyed together with the activity.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylevo.olympic.R;

public class DownLoadCp365Activity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.downloadcp365_layout);
		webView = (WebView) findViewById(R.id.wbv_downcp365);

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);

		webView.setWebViewClient(new DownLoadWebViewClient(this));
		// Without a download listener, a download link on the page would not be handed to
		// Cp365DownloadListener.
		webView.setDownloadListener(new Cp365DownloadListener(this));
		webView.loadUrl("http://m.download.example/aoyun/app.jsp");

		setTitleText("彩票365");

		setLeftButton((byte) 0, R.string.back, backListener);

		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);

		setRightButton((byte) 2, -1, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView when the activity ends releases the resources the view holds.
		webView.destroy();
	}

}

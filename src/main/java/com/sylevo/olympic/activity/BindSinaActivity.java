/*
 * Opens the Sina binding web page in a WebView, with JavaScript, zoom and a cancellable loading
 * dialog. Both WebView clients are given this activity. The URL is built from the bind_address
 * resource, then SID, then fixed query parameters, the device mac code and the app version.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sylevo.olympic.R;
import com.zentarex.util.DeviceInfo;

/**
 * 绑定Sina帐户
 */
public class BindSinaActivity extends BaseActivity {

	private WebView webView;

	int bindType = 2;
	String accessToken;
	String token;
	String expiresIn;
	String uid;
	String screenName;
	String nickname;
	String avatarUrl;

	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bind_sina);

		layout.leftButton.setVisibility(View.GONE);
		layout.rightButton.setVisibility(View.GONE);
		setTitleText(getResources().getString(R.string.app_name));

		webView = (WebView) findViewById(R.id.bind_sina_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// 2 is WebSettings.LOAD_NO_CACHE, so pages always come from the network and never from the
		// cache.
		webView.getSettings().setCacheMode(2);

		loadingDialog = ProgressDialog.show(BindSinaActivity.this, null, "加载中...");
		loadingDialog.setCancelable(true);

		webView.setWebChromeClient(new BindSinaChromeClient(BindSinaActivity.this, BindSinaActivity.this));
		webView.setWebViewClient(new BindSinaWebViewClient(BindSinaActivity.this, BindSinaActivity.this));

		StringBuilder urlBuilder = new StringBuilder(getResources().getString(
				R.string.bind_address));
		// SID is appended with no separator, straight after the bind_address text. The mac code
		// and version are added without URL encoding.
		urlBuilder = urlBuilder.append(getResources().getString(R.string.SID))
				.append("&loginSource=1")
				.append("&macCode=" + DeviceInfo.getMacCode(this))
				.append("&vision=" + getResources().getString(R.string.VERSION))
				.append("&source=2");
		webView.loadUrl(urlBuilder.toString());
	}

}

/*
 * Forwards WebView loading progress to the hosting activity's progress bar.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BindSinaChromeClient extends WebChromeClient {
	private BindSinaActivity	activity;
	
	private final Activity activity2;
	
	BindSinaChromeClient(BindSinaActivity activity, Activity activity2) {
		this.activity = activity;
		this.activity2 = activity2;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// WebView reports progress from 0 to 100, while Activity.setProgress takes 0 to 10000, so
		// 45 percent becomes 4500.
		activity2.setProgress(progress * 100);
	}
}

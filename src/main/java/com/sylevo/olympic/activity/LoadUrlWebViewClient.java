/*
 * WebViewClient that keeps every followed link inside the same WebView.
 */
package com.sylevo.olympic.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadUrlWebViewClient extends WebViewClient {
	private BuyLotteryActivity activity;

    LoadUrlWebViewClient(BuyLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the URL in this view and returns true, so the system does not open another app for
        // the link.
        view.loadUrl(url);
        return true;
    }
}

/*
 * Opens a lottery purchase web page in a full-screen WebView with JavaScript enabled, under the
 * shared title bar, whose back button uses backListener and whose page loading is handled by
 * LoadUrlWebViewClient.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylevo.olympic.R;

public class BuyLotteryActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.buylottery);
		setLeftButton((byte)0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 2, -1,null);
		
		WebView web = new WebView(this);
		setContentView(web);
		
		WebSettings ws=web.getSettings();
		ws.setJavaScriptEnabled(true);
		
		web.setWebViewClient(new LoadUrlWebViewClient(this));
		
		web.loadUrl("http://m.lottery.example");
	}
}

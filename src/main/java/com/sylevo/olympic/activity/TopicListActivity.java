/*
 * Placeholder topic screen: a centred wait message on a light background, under a title bar with
 * back and home buttons.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sylevo.olympic.R;

public class TopicListActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TextView tempTextView = new TextView(this);
		tempTextView.setBackgroundColor(0xfff5f5f5);
		tempTextView.setText(R.string.wait_topic);
		tempTextView.setGravity(android.view.Gravity.CENTER);
		setContentView(tempTextView);
		
		setTitle(R.string.mtopic);
		setLeftButton((byte) 0, R.string.back, backListener);
		setRightButton((byte) 1, R.drawable.home_icon, finishListener);
		// The left background is set after setLeftButton has configured the button.
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
	}
}

/*
 * Shows the about screen. The layout is chosen from the SWITCHCODE string resource, the title bar
 * gets a back button, and the VERSION string resource is written into the version label.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;

/**
 * 关于彩波
 */
public class AboutCaiboActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.equals(layout.leftButton)) {// 返回按钮事件
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CaiboApp app = CaiboApp.getInstance();
		
		// The value "2" selects the olympic about layout, and any other value uses the default
		// about layout.
		if (app.getString(R.string.SWITCHCODE).equals("2")) {
			setContentView(R.layout.olympic_about_layout);
		} else {
			setContentView(R.layout.about);
		}

		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 2, -1, null);
		setTitle(R.string.about_theme);

		String versionString = app.getString(R.string.VERSION);

		TextView versionLabel = (TextView) findViewById(R.id.VersionNumberContext);
		versionLabel.setText(versionString);
	}
}

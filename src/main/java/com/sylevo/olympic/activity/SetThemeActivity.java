/*
 * Shows the stored theme as one of two radio buttons, list or bubble. The "theme" setting decides
 * which button is checked, and taps on the two row layouts go to their own listeners.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.sylevo.olympic.R;

/**
 * 设置主题。
 *
 */
public class SetThemeActivity extends BaseActivity{

	RadioButton listThemeButton;
	RadioButton bubbleThemeButton;
	private RelativeLayout listThemeLayout;
	private RelativeLayout bubbleThemeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settheme);
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 2, -1, null);
		this.setTitle(R.string.title_theme);
		listThemeButton = (RadioButton) findViewById(R.id.radioButton_listTheme);
		bubbleThemeButton = (RadioButton) findViewById(R.id.radioButton_bubbleTheme);
		// The buttons are not clickable, so taps reach the surrounding row layouts and their
		// listeners.
		listThemeButton.setClickable(false);
		bubbleThemeButton.setClickable(false);
		String theme = SettingsStore.getString2(this, "theme");
		// A missing or empty setting counts as "listtheme"; any value other than "listtheme"
		// checks the bubble option.
		if (theme == null || theme.equals("")) {
			theme = "listtheme";
		}
		if (theme.equals("listtheme")) {
			listThemeButton.setChecked(true);
			bubbleThemeButton.setChecked(false);
		} else {
			listThemeButton.setChecked(false);
			bubbleThemeButton.setChecked(true);
		}
		listThemeLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_listTheme);
		listThemeLayout.setOnClickListener(new SetThemeClickListener(this));
		bubbleThemeLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_bubbleTheme);
		bubbleThemeLayout.setOnClickListener(new ThemeClickListener(this));
	}
}

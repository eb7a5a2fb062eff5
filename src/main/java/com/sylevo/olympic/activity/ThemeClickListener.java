/*
 * Click handler that checks the bubble-theme button, unchecks the list-theme one and saves
 * "bubbletheme" under the "theme" setting.
 */
package com.sylevo.olympic.activity;

import android.view.View;

/**
 * 气泡主题
 */
final class ThemeClickListener implements View.OnClickListener {

	private SetThemeActivity activity;

	ThemeClickListener(SetThemeActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		activity.listThemeButton.setChecked(false);
		activity.bubbleThemeButton.setChecked(true);
		SettingsStore.putString(activity, "theme", "bubbletheme");
	}

}

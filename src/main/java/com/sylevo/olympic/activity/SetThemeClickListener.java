/*
 * Click handler that selects the list theme by checking the list-theme button, unchecking the
 * bubble-theme button and saving "listtheme" as the "theme" setting.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class SetThemeClickListener implements
		android.view.View.OnClickListener {
	private SetThemeActivity activity;
	SetThemeClickListener(SetThemeActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		
		activity.listThemeButton.setChecked(true);
		activity.bubbleThemeButton.setChecked(false);
		SettingsStore.putString(this.activity, "theme", "listtheme");
	}

}

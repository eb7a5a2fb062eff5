/*
 * Click listener with an empty onClick, so clicks do nothing; the activity is never read.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class NoOpClickListener3 implements View.OnClickListener {
	private PushSettingActivity activity;

	NoOpClickListener3(PushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}

}

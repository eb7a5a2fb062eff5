/*
 * Maps the checked radio button to activity.sex. The female button sets 1, the male button sets 2,
 * and any other id leaves sex unchanged.
 */
package com.sylevo.olympic.activity;

import android.widget.RadioGroup;

final class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
	private EditInfoActivity activity;

	GenderChangeListener(EditInfoActivity ownerActivity) {
		activity = ownerActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup rg, int checkedId) {
		if (checkedId == activity.femaleRadio.getId()) {
			activity.sex = 1;
		} else if (checkedId == activity.maleRadio.getId()) {
			activity.sex = 2;
		}
	}
}

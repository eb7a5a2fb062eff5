/*
 * Shows the static new-features page with a back button and a title, and finishes itself when the
 * left title button reaches onClick.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.view.View;

import com.sylevo.olympic.R;

public class NewFunctionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.equals(this.layout.leftButton)) {
			this.finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_function);
		// The left button is registered with backListener, not with this class.
		this.setLeftButton((byte) 0, R.string.back, backListener);
		this.layout.leftButton.setBackgroundResource(com.sylevo.olympic.R.drawable.title_left_button);
		this.setRightButton((byte) 2, -1, null);
		this.setTitle(R.string.newfunction_title);
	}
}

/*
 * When the watched view gains focus, it posts a RefreshRunnable to run 500 ms later on the current
 * thread's looper; losing focus does nothing.
 */
package com.sylevo.olympic.activity;

import android.os.Handler;
import android.view.View;

final class SendblogFocusListener implements View.OnFocusChangeListener {
	final SendblogActivity activity;

	SendblogFocusListener(SendblogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			new Handler().postDelayed(new RefreshRunnable(this), 500);
		}
	}
}

/*
 * Posted by CaiboActivity; it opens LoginActivity and finishes the splash activity, so Back does
 * not return to it.
 */
package com.sylevo.olympic;

import android.content.Intent;

import com.sylevo.olympic.activity.LoginActivity;

final class SplashDelayTask implements Runnable {

	private CaiboActivity activity;

	SplashDelayTask(CaiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}

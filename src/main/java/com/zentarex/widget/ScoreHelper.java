package com.zentarex.widget;

import android.content.Context;
import android.os.Vibrator;

/**
 * Goal alert of the score live hall: between start and stop, a changed score vibrates the phone.
 */
public final class ScoreHelper {
	private Context context;
	private Vibrator vibrator;

	public ScoreHelper(Context context) {
		this.context = context;
	}

	public final void start() {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public final void stop() {
		vibrator = null;
	}

	public final void notifyScoreChanged() {
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
	}
}

/*
 * Touch callback that hides the timeline's new-score layout when it is visible; a null or already
 * hidden layout is left alone.
 */
package com.sylevo.olympic.activity;

import android.view.View;

import com.zentarex.widget.TouchListener;

final class TimeLineHideCallback implements TouchListener {
	private TimeLineActivity activity;

	TimeLineHideCallback(TimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouch() {
		if (activity.newLotteryScoreLayout != null && activity.newLotteryScoreLayout.getVisibility() == View.VISIBLE) {
            activity.newLotteryScoreLayout.setVisibility(View.GONE);
        }
	}
}

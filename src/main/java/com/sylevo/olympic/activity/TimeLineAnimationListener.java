/*
 * Animation listener that acts when the watched animation ends. It hides the photo layout, shows
 * the list view and starts, on that list, the second animation given at construction. Start and
 * repeat are ignored.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.view.animation.Animation;

final class TimeLineAnimationListener implements Animation.AnimationListener {
	private TimeLineActivity activity;
	private final Animation animation;

	TimeLineAnimationListener(TimeLineActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.qinghaiPhotoLayout.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		// Uses the stored field, not the parameter, which is the animation that just finished.
		activity.listView.startAnimation(this.animation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}

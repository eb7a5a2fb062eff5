/*
 * Collects recommended user profiles for GuideActivity in batches of exactly four, and shows them
 * once eight have arrived.
 */
package com.sylevo.olympic.activity;

import android.os.Message;

import com.sylevo.olympic.model.UserProfile;

final class GuideHandler extends MessageForwardingHandler {
	
	private GuideActivity activity;
	
	GuideHandler(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			UserProfile[] userProfiles = (UserProfile[]) msg.obj;
			if (userProfiles.length == 4) {
				for (int i = 0; i < userProfiles.length; i++) {
					activity.items.add(userProfiles[i]);
				}
			}
		}
		// The check is for exactly 8, so two four-profile batches trigger the display, while a
		// third batch that brings the count to 12 never does.
		if (activity.items.size() == 8) {
			GuideActivity.showRecommendUsers(activity);
		}
	}

}

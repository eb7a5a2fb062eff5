/*
 * Runs when blacklist removal is confirmed. It sends the request for the chosen user, drops that
 * user's cached rows, then clears and reloads the current list.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.service.OlympicService;

final class RemoveBlackListClickListener implements DialogInterface.OnClickListener {

	private FriendActivity activity;
	private final String userId;

	RemoveBlackListClickListener(FriendActivity ownerActivity,
			String userId) {
		activity = ownerActivity;
		this.userId = userId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		OlympicService.getInstance().queryStatsByUser(userId, activity.friendCallback);

		// Key 3 is the same friendKey value that BlackListClickListener requires before offering
		// removal.
		CaiboDao.getInstance().deleteFriends(activity, userId, 3);

		Toast.makeText(activity, "解除黑名单成功!", Toast.LENGTH_SHORT).show();

		// 刷新黑名单 列表
		CaiboDao.getInstance().deleteFriends(activity,
				activity.friendUserId, activity.friendKey);
		// The cache for friendUserId and friendKey was deleted just above, so loadFriends starts
		// from an empty cache.
		activity.loadFriends();
	}
}

/*
 * Per-row callback for the timeline's contact list. It reads the friend at the given cursor
 * position and, depending on isAttention, starts one of two OlympicService requests answered by a
 * new FollowHandler. It keeps the returned value in state and shows a cancelable progress dialog
 * whose cancel listener receives this callback.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.database.Cursor;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.OlympicService;

final class ContactActionCallback implements IntCallback {
	/**
	 * Short value returned by the most recent service request.
	 */
	short state;
	private TimeLineActivity activity;

	ContactActionCallback(TimeLineActivity activity) {
		this.activity = activity;
	}

	private void showProgressDialog() {
		// Closes any dialog still showing before replacing it, so this method never leaves an
		// older one on screen.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
	        activity.loadingDialog.dismiss();
	    }
	    activity.loadingDialog = null;
	    activity.loadingDialog = ProgressDialog.show(activity, null, "正在处理关系.....");
	    activity.loadingDialog.setCancelable(true);
	    activity.loadingDialog.setOnCancelListener(new CancelListener(this));
	}

	@Override
	public final void onResult(int position) {
		Cursor cursor = activity.listController.getCursor(position);
		CaiboDao.getInstance();
		UserProfile friend = CaiboDao.readFriend(cursor, null);
		OlympicService dataService;
		FollowHandler remoteCallbackHandler;
		// Values "1" and "3" pick queryFeedByUser; anything else, "0" and "2" included, picks
		// queryArchiveByUser. isAttention must be non-null.
		if (!friend.isAttention.equals("1")
				&& !friend.isAttention.equals("3")) {
			dataService = OlympicService.getInstance();
			remoteCallbackHandler = new FollowHandler(activity, friend);
			state = dataService.queryArchiveByUser(friend.userId,
					remoteCallbackHandler);
			showProgressDialog();
		} else {
			dataService = OlympicService.getInstance();
			remoteCallbackHandler = new FollowHandler(activity, friend);
			state = dataService.queryFeedByUser(friend.userId,
					remoteCallbackHandler);
			showProgressDialog();
		}
	}
}

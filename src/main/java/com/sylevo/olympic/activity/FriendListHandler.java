/*
 * Caches pages of a friend list fetched for FriendActivity, then updates the list UI. postEvent
 * does the database work: it clears the cache on a successful refresh, stores the returned
 * UserProfile array, advances pageIndex, and forwards only evt, uid and the page size.
 * handleMessage reads those back from what, arg1 and arg2. It dismisses the progress dialog, shows
 * the data or an error, and resets the refresh or loading flags for that request.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.UserProfile;

final class FriendListHandler extends MessageForwardingHandler {

	private FriendActivity activity;

	FriendListHandler(FriendActivity ownerActivity) {
		activity = ownerActivity;
	}

	@Override
	public final void postEvent(int evt, int uid, int count,
			Object data) {
		int size = 0;
		switch (uid) {
		case 82:
		case 129:
		case 131:
		case 133:
		case 147: {
			// The delete must run before the insert below, or the newly fetched page would be
			// erased together with the old one.
			if (evt != 0)
				break;
			// first page: drop the cached list
			activity.pageIndex = 0;

			CaiboDao.getInstance().deleteFriends(activity,
					activity.friendUserId, activity.friendKey);
			break;
		}
		default:
			break;
		}

		UserProfile[] users = (UserProfile[]) data;
		if (users != null && users.length > 0) {
			size = users.length;
			CaiboDao.getInstance().insertFriends(activity,
					activity.friendUserId, activity.friendKey, users);
		}
		// pageIndex counts pages that returned data, so an empty page leaves it unchanged.
		if (size > 0) {
			activity.pageIndex++;
		}

		super.postEvent(evt, uid, size, null);
	}


	@Override
	public final void handleMessage(Message msg) {
		int evt = msg.what;
		int uid = msg.arg1;
		int size = msg.arg2;

		if ((activity.progressDialog != null)
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			FriendActivity.clearProgressDialog(activity);
		}

		switch (evt) {
		case 0:
			// pageIndex was already advanced in postEvent, so 0 here means nothing has ever
			// loaded. Otherwise a page of 30 passes true to requeryCursor and a page of 12 passes
			// false.
			if (0 == size && activity.pageIndex == 0) {
				Toast.makeText(activity, "暂无数据", Toast.LENGTH_LONG).show();
			} else {
				// a full page means more may follow
				activity.friendAdapter.requeryCursor(size >= 30);
			}
			break;

		default:
			// Error codes map to a string resource, and 0 means there is no message to show.
			int resId = ErrorCodeMapper.getErrorMessageRes(evt);
			if (resId != 0)
				Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
			break;
		}

		// The first id group clears refreshing and lastStatus, and the second clears the loading
		// state and taskId. This happens even when evt reported an error.
		switch (uid) {
		case 82:
		case 129:
		case 131:
		case 133:
		case 147:
			activity.friendAdapter.setRefreshing(false);
			activity.lastStatus = -1;
			break;
		case 84:
		case 130:
		case 132:
		case 134:
		case 148:
			activity.friendAdapter.setLoadingState(false);
			activity.taskId = -1;
			break;
		}

	}

}

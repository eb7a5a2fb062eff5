/*
 * Handles the user-info reply for MoreItemsActivity. It always clears the progress dialog and
 * indicator. On success with uid 114 it stores and shows the UserInfo2, and any non-zero evt shows
 * a failure toast.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.UserInfo2;

final class MoreItemsHandler extends MessageForwardingHandler {

	private MoreItemsActivity activity;

	MoreItemsHandler(MoreItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int evt = msg.what;
		int uid = msg.arg1;

		if (null != activity.progressDialog
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// The field is nulled even when the dialog was not showing, so the activity never keeps a
		// dialog that was already handled.
		activity.progressDialog = null;
		activity.setProgressVisible(false);

		switch (evt) {
		case 0: {
			switch (uid) {
			case 114:
				activity.userInfo = (UserInfo2) msg.obj;
				activity.showUserInfo(activity.userInfo);
				break;
			}
			break;
		}

		default:
			activity.setProgressVisible(false);
			Toast.makeText(activity, "获取用户数据失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}

/*
 * Handles the reply to the account-completion step shown by BindSinaFinishInformation. postEvent
 * closes the activity's loading dialog on every incoming event before forwarding it. For success
 * messages (what 0), handleMessage switches on arg2: 0 signs the user in, and 1, 2 and 3 each show
 * a matching error toast. Signing in builds an account Category from the returned UserProfile,
 * merges it into FavoriteManager, saves the avatar URL and opens MainTabActivity.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboProvider;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.model.UserProfile;

final class BindSinaFinishHandler extends MessageForwardingHandler {
	
	private BindSinaFinishInformation activity;
	
	BindSinaFinishHandler(BindSinaFinishInformation activity) {
		this.activity = activity;
	}

	@Override
	public final void postEvent(int what, int opcode, int msgCode, Object data) {
		// loadingDialog must already exist on the activity; any event, success or failure, closes
		// it.
		activity.loadingDialog.cancel();
		super.postEvent(what, opcode, msgCode, data);
	}
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			switch (msg.arg2) {
			case 0:
				UserProfile userProfile = (UserProfile) msg.obj;
				Category category = new Category();
				category.key = userProfile.userId;
				category.title = userProfile.nickname;
			
				FavoriteManager favoriteManager = FavoriteManager.getInstance(activity);
				
				final Cursor cursor = activity.getContentResolver().query(
						CaiboProvider.accountsUri, null, "username = ?",
						new String[] { String.valueOf(category.title) }, "_id ASC");
				try {
					// An existing local account row whose headmenu lacks the 首页 entry gets the
					// default sixteen-item menu list; when no row exists, desc stays unset.
					if((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
						String headMenu = cursor.getString(cursor.getColumnIndex("headmenu"));
						if(headMenu == null || !headMenu.contains("首页")) {
							category.desc = "首页;足讯;足预;体奖;花絮;大乐;排三;竞预;体讯;官方;3D;双色;热评;热转;福讯;福奖";
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				// Entries are keyed by nickname, so signing in again with the same name replaces
				// the stored entry instead of adding a duplicate.
				if (favoriteManager.contains(category.title)) {
					favoriteManager.update(category.title, category);
				} else {
					favoriteManager.add(category);
				}
				SettingsStore.putString(activity, "headUrl", userProfile.midImage);
				CaiboApp.getInstance().setAccount(category);
				Toast.makeText(activity, R.string.login_succeed,
						Toast.LENGTH_LONG).show();
				final Intent intent = new Intent(activity,
						MainTabActivity.class);
				activity.startActivity(intent);
				break;
			case 1:
				Toast.makeText(activity, R.string.accountexist,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(activity, R.string.netnotconnection,
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(activity, R.string.nicknamewrongful,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
}

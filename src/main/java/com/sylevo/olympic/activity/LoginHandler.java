/*
 * Completes a login. postEvent turns server replies into stored settings and an account record,
 * and handleMessage acts on the result. A successful user-info reply saves the authentication flag
 * and the head image URL, builds a Category for the account, merges it into FavoriteManager and
 * forwards it. A flag-map reply only stores nine booleans. On success, handleMessage makes the
 * account current, clears the activity stack, opens MainTabActivity, submits a count and starts a
 * profile fetch.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.sylevo.olympic.service.OlympicService;

import java.util.HashMap;

public final class LoginHandler extends MessageForwardingHandler {

	private Context context;
	private ProgressDialog progressDialog;
	private String password;
	private String headUrl;
	private String loginName;
	private boolean remember;

	public LoginHandler(Context appContext, ProgressDialog dlg,
			String loginName, String password, boolean rem) {
		context = appContext;
		progressDialog = dlg;
		this.password = password;
		this.loginName = loginName;
		remember = rem;
	}

	/**
	 * Each call creates a new PollHandler bound to this handler and the given user name.
	 */
	final void fetchProfile(String username) {
		OlympicService.getInstance().queryUserInfo(new PollHandler(this, username));
	}

	@Override
	public final void postEvent(int evt, int uid, int count,
			Object data) {

		// A non-zero evt is dropped here; only postEventAlt forwards such events.
		if (evt == 0) {
			switch (uid) {
			case 1: {
				UserProfile userProfile = (UserProfile) data;
				// An authentication value of 0 stores true and 1 stores false; any other value
				// keeps the earlier setting.
				switch (userProfile.authentication) {
				case 0:
					SettingsStore.saveBoolean(context,
							"authentication", true);
					break;
				case 1:
					SettingsStore.saveBoolean(context,
							"authentication", false);
					break;
				}

				// 将获取的头像地址添加到setting.xml上
				headUrl = userProfile.midImage;
				SettingsStore.putString(context,
						"headUrl", headUrl);

				Category account = new Category();
				account.title = userProfile.nickname;
				account.key = userProfile.userId;
				account.selected = true;

				FavoriteManager fm = FavoriteManager.getInstance(context);
				Cursor c = context.getContentResolver().query(
						CaiboProvider.accountsUri, null,
						"username = ?",
						new String[] { String.valueOf(userProfile.nickname) },
						"_id ASC");
				try {
					// When no row matches the nickname, desc is never assigned here, and the
					// default menu is applied only when a row exists.
					if ((c != null) && (c.getCount() > 0)) {
						if (c.moveToFirst()) {
							String s = c.getString(c
									.getColumnIndex("headmenu"));
							// fall back to the default menu when none is stored
							if (s == null || !s.contains("首页"))
								account.desc = "首页;足讯;足预;体奖;花絮;大乐;排三;竞预;体讯;官方;3D;双色;热评;热转;福讯;福奖";
						}
					}
				} finally {
					// The cursor is closed in finally, so it is released even if reading the
					// column throws.
					if (c != null)
						c.close();
				}

				account.icon = password;
				// Matching by title updates the existing entry instead of adding a second one for
				// the same nickname.
				if (fm.contains(account.title))
					fm.update(account.title, account);
				else
					fm.add(account);

				SettingsStore.putString(context,
						"lastAccout_loginname",
						loginName);
				SettingsStore.putString(context,
						"lastAccount_nickname",
						account.title);

				// Forwards the Category rather than the raw UserProfile, and handleMessage casts
				// msg.obj back to Category.
				super.postEvent(evt, uid, count, account);
				break;
			}

			case 364: {
				@SuppressWarnings("unchecked")
				HashMap<String, Boolean> result = (HashMap<String, Boolean>) data;
				SettingsStore.putBoolean(context, "zj",
						result.get("zj").booleanValue());
				SettingsStore.putBoolean(context, "ssqkj",
						result.get("ssqkj").booleanValue());
				SettingsStore.putBoolean(context, "sdkj",
						result.get("sdkj").booleanValue());
				SettingsStore.putBoolean(context, "qlckj",
						result.get("qlckj").booleanValue());
				SettingsStore.putBoolean(context, "qxckj",
						result.get("qxckj").booleanValue());
				SettingsStore.putBoolean(context, "dltkj",
						result.get("dltkj").booleanValue());
				SettingsStore.putBoolean(context, "pskj",
						result.get("pskj").booleanValue());
				SettingsStore.putBoolean(context, "eekj",
						result.get("eekj").booleanValue());
				SettingsStore.putBoolean(context, "zckj",
						result.get("zckj").booleanValue());
				break;
			}
			}
		}
	}

	@Override
	public final void postEventAlt(int evt, int uid, int count,
			Object data) {
		// Hands any event, success or failure, straight to the base class and skips the storage
		// work in postEvent.
		super.postEvent(evt, uid, count, data);
	}


	@Override
	public final void handleMessage(Message msg) {
		int evt = msg.what;
		// The dialog reference is dropped after dismissal, so later messages skip it.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		switch (evt) {
		case 0:
			CaiboApp.getInstance().setAccount((Category) msg.obj);

			// The stacked activities are finished before MainTabActivity is started.
			ActivityStack.getInstance().finishAll();
			Intent intent = new Intent(context, MainTabActivity.class);
			context.startActivity(intent);

			// A null account key is replaced by a fixed id for the count submission only;
			// fetchProfile below still receives the raw key.
			String userId = ((Category)msg.obj).key != null ? ((Category)msg.obj).key : "99999999999999999";
			OlympicService.getInstance().submitCountByName(this, userId);
			
			Toast.makeText(context, R.string.login_succeed, Toast.LENGTH_LONG)
					.show();
			fetchProfile(((Category) msg.obj).key);
			break;

		default:
			int resId = ErrorCodeMapper.getErrorMessageRes(evt);
			if (resId != 0)
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			break;
		}

	}

}

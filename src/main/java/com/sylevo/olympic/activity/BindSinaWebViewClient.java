/*
 * Drives the web login flow in BindSinaActivity. Each page start reopens the activity's loading
 * dialog and each page finish closes it. When a finished URL begins with the callback_address
 * resource, its query pairs are copied into SettingsStore and activity fields, and the parsed type
 * decides what follows: 0 signs in directly and opens MainTabActivity, 1 goes on to
 * BindSinaFinishInformation, and 2 shows an error toast. Load errors are reported as a short
 * toast.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboProvider;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.common.util.UrlDecoder;

final class BindSinaWebViewClient extends WebViewClient {
	
	private BindSinaActivity activity;
	
	private final Activity activity2;
	
	BindSinaWebViewClient(BindSinaActivity activity, Activity activity2) {
		this.activity = activity;
		this.activity2 = activity2;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		AppLog.debug("BindSinaActivity", "url = " + url);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.cancel();
		}
		// Only the callback URL is parsed; every other page just has the dialog closed.
		if (url.startsWith(

		activity.getResources().getString(R.string.callback_address))) {
			// Splitting on "?" and "&" turns "cb?type=1&userId=42" into "cb", "type=1" and
			// "userId=42"; the leading base part matches none of the prefixes below.
			final String[] pairsString = url
					.split("\\?|&");
			if (pairsString != null
					&& pairsString.length > 1) {
				// For each recognized prefix, the text after the prefix is saved to SettingsStore,
				// to a field of the activity, or to both. The mid_image, nick_name and wb_name
				// values are URL-decoded first and the rest are kept raw; unknown pairs are
				// skipped.
				for (int i = 0; pairsString.length > i; i++) {
					if (pairsString[i]
							.startsWith("type=")) {
						// A non-numeric type value makes Integer.valueOf throw here.
						activity.bindType =
								Integer
										.valueOf(pairsString[i]
												.substring("type="
														.length()));
					} else if (pairsString[i]
							.startsWith("digest=")) {
						SettingsStore.putString(
								activity,
								"bindSinaDigest",
								pairsString[i]
										.substring("digest="
												.length()));
						activity.nickname =
								pairsString[i]
										.substring("digest="
												.length());
					} else if (pairsString[i]
							.startsWith("ran=")) {
						SettingsStore.putString(
								activity,
								"bindSinaDigest",
								pairsString[i]
										.substring("ran="
												.length()));
						activity.avatarUrl =
								pairsString[i]
										.substring("ran="
												.length());
					} else if (pairsString[i]
							.startsWith("unionId=")) {
						SettingsStore.putString(
								activity,
								"bindSinaUnionId",
								pairsString[i]
										.substring("unionId="
												.length()));
						activity.token =
								pairsString[i]
										.substring("unionId="
												.length());
					} else if (pairsString[i]
							.startsWith("userId=")) {
						SettingsStore.putString(
								activity,
								"bindSinaUserId",
								pairsString[i]
										.substring("userId="
												.length()));
						activity.uid =
								pairsString[i]
										.substring("userId="
												.length());
					} else if (pairsString[i]
							.startsWith("mid_image=")) {
						SettingsStore.putString(
								activity,
								"headUrl",
								UrlDecoder.decode(pairsString[i]
										.substring("mid_image="
												.length())));
						activity.screenName =
								UrlDecoder
										.decode(pairsString[i]
												.substring("mid_image="
														.length()));
					} else if (pairsString[i]
							.startsWith("nick_name=")) {
						SettingsStore.putString(
								activity,
								"bindSinaNickName",
								UrlDecoder
										.decode(pairsString[i]
												.substring("nick_name="
														.length())));
						activity.accessToken =
								UrlDecoder
										.decode(pairsString[i]
												.substring("nick_name="
														.length()));
					} else if (pairsString[i]
							.startsWith("wb_name=")) {
						activity.expiresIn =
								UrlDecoder
										.decode(pairsString[i]
												.substring("wb_name="
														.length()));
					}
				}
			}
			// The switch also runs when the URL has no type pair, in which case bindType keeps
			// whatever value the activity already held.
			switch (activity.bindType) {
			case 0:
				final Category category = new Category();
				// Key and title are read back from SettingsStore, so they come from the userId and
				// nick_name pairs just saved, or from earlier saved values when those pairs are
				// absent.
				category.key = SettingsStore.getString2(activity, "bindSinaUserId");
				category.title = SettingsStore.getString2(activity, "bindSinaNickName");
				CaiboApp.getInstance().setAccount(category);
				
				FavoriteManager favoriteManager = FavoriteManager.getInstance(activity);
				
				final Cursor cursor = activity.getContentResolver().query(
						CaiboProvider.accountsUri, null, "username = ?",
						new String[] { String.valueOf(category.title) }, "_id ASC");
				try {
					// An existing account row whose headmenu lacks 首页 gets the default
					// sixteen-item list, the same rule the finish handler applies.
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

				// Entries are keyed by nickname, so a repeat login updates the entry rather than
				// duplicating it.
				if (favoriteManager.contains(category.title)) {
					favoriteManager.update(category.title, category);
				} else {
					favoriteManager.add(category);
				}
				Toast.makeText(activity, R.string.login_succeed, Toast.LENGTH_LONG).show();
				final Intent intentMain = new Intent(activity,
						MainTabActivity.class);
				activity.startActivity(intentMain);
				break;
			case 1:
				final Intent intentFinish = new Intent(
						activity,
						BindSinaFinishInformation.class);
				// The decoded wb_name value, held in expiresIn, is handed to the next screen under
				// the same key.
				intentFinish.putExtra("wb_name",
						activity.expiresIn);
				Toast.makeText(activity, R.string.login_succeed, Toast.LENGTH_LONG).show();
				activity.startActivity(intentFinish);
				break;
			case 2:
				Toast.makeText(activity, "SEND_ERROR",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Reshows the dialog that onPageFinished cancels, so the dialog spans each page load; a
		// null dialog is left alone.
		if (activity.loadingDialog != null
				&& !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(activity2, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	}
}

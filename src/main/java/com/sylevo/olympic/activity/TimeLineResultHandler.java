/*
 * Stores timeline request results in the local database and then updates the timeline screen from
 * it. postEvent runs first on the raw result. For first-page events it resets pageIndex and
 * deletes the cached rows, then inserts the returned tweets, users, items or friends and raises
 * pageIndex for a non-empty page. It passes only the row count on to the base postEvent, with no
 * payload. handleMessage reads the code from what, the event from arg1 and the count from arg2. It
 * hides loading indicators, replaces or updates the list from fresh database cursors, and clears
 * the matching pending-request id.
 */
package com.sylevo.olympic.activity;

import android.database.Cursor;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;
import com.sylevo.olympic.model.UserInfo;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.common.util.log.AppLog;

/**
 * 消息处理类
 * */
final class TimeLineResultHandler extends MessageForwardingHandler{
	private TimeLineActivity activity;
	TimeLineResultHandler(TimeLineActivity activity){
		this.activity = activity;
	}
	@Override
	public final void postEvent(int what, int event, int notifyId,
			Object data) {
		Category account = CaiboApp.getInstance().getAccount();
		// Without a logged-in account a fixed key string is used; handleMessage uses the same
		// string, so writes and reads reach the same rows.
		String accountKey;
		if (account != null) {
			accountKey = account.key;
		} else {
			accountKey = "99999999999999999";
		}

		// These events refresh from the first page. pageIndex goes back to 0 and cached rows for
		// this account, timelineType and userId are deleted before the new rows are inserted
		// below.
		if (event == 17
				|| event == 19
				|| event == 33
				|| event == 35
				|| event == 37
				|| event == 39
				|| event == 41
				|| event == 49
				|| event == 54
				|| event == 51
				|| event == 56
				|| event == 81
				|| event == 361) {
			this.activity.pageIndex = 0;
			CaiboDao.getInstance().deleteTweetsByTag(this.activity, accountKey,
					this.activity.timelineType, this.activity.userId);
		} else if (event == 52) {
			this.activity.pageIndex = 0;
			CaiboDao.getInstance().deleteTweetsByTag(this.activity, accountKey,
					this.activity.timelineType, null);
		}else if(event == 53){
			//删除帖子的所有跟帖
			this.activity.pageIndex = 0;
			// Deletion here is keyed by topicId rather than userId.
			CaiboDao.getInstance().deleteTweetsByTweetId(this.activity,
					accountKey, this.activity.timelineType, this.activity.topicId);
			
		}else if (event == 149) {
			this.activity.pageIndex = 0;
			// Friend lists are cleared by subType, not by timelineType.
			CaiboDao.getInstance().deleteFriends(this.activity, accountKey,
					this.activity.subType);
		}
		// msgCount is the length of the returned array, or 0 when data is null; handleMessage
		// compares it with 0 and with 20.
		int msgCount;
		if (data != null) {
			// The payload type depends on the event. 51 and 52 carry UserInfo[], 53 carries
			// TweetItem[], and 149 and 150 carry UserProfile[]. Every other event carries Tweet[],
			// and any other payload type throws ClassCastException.
			if (event == 51) {
				UserInfo[] statuses = (UserInfo[]) data;
				msgCount = statuses.length;
				if (statuses != null && statuses.length > 0) {
					this.activity.pageIndex += 1;
					CaiboDao.getInstance().insertTweetStatuses(this.activity,
							accountKey, this.activity.timelineType, statuses);
				}
			} else if (event == 53) {
				TweetItem[] items = (TweetItem[]) data;
				msgCount = items.length;
				if (items != null && items.length > 0) {
					this.activity.pageIndex += 1;
					CaiboDao.getInstance().insertTweetItems(this.activity,
							accountKey, this.activity.timelineType,
							this.activity.topicId, items);
				}
			} else if (event == 52) {
				UserInfo[] tags = (UserInfo[]) data;
				msgCount = tags.length;
				if (tags != null && tags.length > 0) {
					this.activity.pageIndex += 1;
					CaiboDao.getInstance().insertTweetStatuses(this.activity,
							accountKey, this.activity.timelineType, tags);
				}
			} else if (event == 17) {
				Tweet[] tweets = (Tweet[]) data;
				msgCount = tweets.length;
				// Event 17 raises pageIndex even for an empty array, so its empty result never
				// shows the no-data toast. Its tweets are stored only when timelineType is 36, and
				// always under type 36.
				this.activity.pageIndex += 1;
				if (36 == this.activity.timelineType) {
					CaiboDao.getInstance().insertTweetBriefs(this.activity,
							accountKey, 36,
							this.activity.userId, tweets);
				}
			} else if (event == 54
					&& this.activity.timelineType == 0) {
				Tweet[] tweets = (Tweet[]) data;
				msgCount = tweets.length;
				if (tweets != null && tweets.length > 0) {
					this.activity.pageIndex += 1;
					CaiboDao.getInstance().insertTweetBriefs(this.activity,
							accountKey,
							0,
							this.activity.userId, tweets);
				}
			} else if (event != 149 && event != 150) {

				Tweet[] tweets = (Tweet[]) data;
				msgCount = tweets.length;

				if (tweets != null && tweets.length > 0) {
					this.activity.pageIndex += 1;
					CaiboDao.getInstance().insertTweetBriefs(this.activity,
							accountKey, this.activity.timelineType,
							this.activity.userId, tweets);
				}
			} else {
				// Reached only for events 149 and 150, whose friends are stored under subType.
				UserProfile[] userProfilesd = (UserProfile[]) data;
				msgCount = userProfilesd.length;
				if (userProfilesd != null && userProfilesd.length > 0) {
					this.activity.pageIndex += 1;
					CaiboDao.getInstance().insertFriends(this.activity,
							accountKey, this.activity.subType, userProfilesd);
				}
			}
		} else {
			msgCount = 0;
		}
		// The payload is dropped here because the rows are already in the database, and
		// handleMessage rebuilds its cursors from there.
		super.postEvent(what, event, msgCount, null);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// A code of 0 means success; any other value goes to the error branch at the end.
		int code = msg.what;
		int event = msg.arg1;
		//关闭加载对话框
		if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
		}
		// loadingDialog is cleared on every message, so a later request has to create a new one.
		activity.loadingDialog = null;
		// Progress is hidden for these events and for the timeline types listed below; other
		// combinations leave it as it is.
		if (18 == event
				|| 17 == event
				|| 57 == event
				|| 56 == event
				|| 54 == event
				|| 55 == event) {
			this.activity.setProgressVisible(false);
		}
		if (361 == event
				|| 362 == event) {
			this.activity.setProgressVisible(false);
		}
		// Type 18 hides the new-lottery strip after any response.
		if (activity.timelineType == 18) {
			activity.newLotteryScoreLayout.setVisibility(View.GONE);
		}
		if (activity.timelineType == 48
				|| activity.timelineType == 32
				|| activity.timelineType == 80
				|| activity.timelineType == 81
				|| activity.timelineType == 82
				|| activity.timelineType == 83
				|| activity.timelineType == 84
				|| activity.timelineType == 85
				|| activity.timelineType == 86
				|| activity.timelineType == 87
				|| activity.timelineType == 88
				|| activity.timelineType == 89
				|| activity.timelineType == 90
				|| activity.timelineType == 91
				|| activity.timelineType == 92
				|| activity.timelineType == 93
				|| activity.timelineType == 94) {
			activity.setProgressVisible(false);
		}
		if (code == 0) {
			Category account = CaiboApp.getInstance().getAccount();
			String accountKey;
			if (account != null) {
				accountKey = account.key;
			} else {
				accountKey = "99999999999999999";
			}

			if (event == 37
					&& activity.category != null) {
				activity.category.equals("zxkj");
			}
			int num = msg.arg2;

			// listMode 0 marks first-page events, whose list is replaced. Every other event gets 1
			// and goes through updateCursor or requeryCursor instead.
			int listMode = 0;
			switch (event) {
			case 17:
			case 19:
			case 33:
			case 35:
			case 37:
			case 39:
			case 41:
			case 49:
			case 51:
			case 52:
			case 53:
			case 54:
			case 56:
			case 81:
			case 149:
			case 361:
				listMode = 0;
				break;

			default:
				listMode = 1;
			}


			// An empty first page shows the no-data toast and still requeries. For example, event
			// 19 with 0 rows, after postEvent reset pageIndex to 0, ends up here.
			if (num == 0 && activity.pageIndex == 0) {
				Toast.makeText(activity, "暂无数据！", Toast.LENGTH_LONG).show();
				if (this.activity.timelineType == 97) {
					this.activity.photoAdapter.getCursor().requery();
				}
				if (listMode == 0) {
					activity.listController.requeryAndReplace(false);
				} else {
					activity.listController.requeryCursor(false);
				}
			} else {
				// more tells the list whether further pages exist: a count of 20 gives true, and
				// 19 gives false.
				boolean more = true;
				if (msg.arg2 < 20) {
					more = false;
				}
				if (listMode == 0) {
					if (event == 149) {
						CaiboDao.getInstance();
						Cursor cursor = CaiboDao.queryFriends(activity.activityContext,
								accountKey, activity.subType);
						activity.listController.replaceCursor(more, cursor);
					} else if (48 == activity.timelineType
							|| 80 == activity.timelineType
							|| 81 == activity.timelineType
							|| 82 == activity.timelineType
							|| 83 == activity.timelineType
							|| 84 == activity.timelineType
							|| 85 == activity.timelineType
							|| 86 == activity.timelineType
							|| 87 == activity.timelineType
							|| 88 == activity.timelineType
							|| 89 == activity.timelineType
							|| 90 == activity.timelineType
							|| 91 == activity.timelineType
							|| 92 == activity.timelineType
							|| 93 == activity.timelineType
							|| 94 == activity.timelineType
							|| 0 == activity.timelineType
							|| 96 == activity.timelineType) {
						CaiboDao.getInstance();
						Cursor cursor = CaiboDao.queryTweetsByTag(activity.activityContext,
								accountKey, activity.timelineType, activity.userId);
						
						// listType is set before the cursor is swapped, so the adapter already
						// holds the value for this timelineType when the new rows arrive.
						activity.listController.adapter.listType = TimeLineActivity.listTypeOf(activity.timelineType);
						activity.listController.replaceCursor(more, cursor);
					} else if (activity.timelineType == 97) {
						if(activity.headLayout.getVisibility() == View.VISIBLE){
							activity.headLayout.setVisibility(View.GONE);
						}
						CaiboDao.getInstance();
						Cursor cursor = CaiboDao.queryTweetsByTag(activity.activityContext,
								accountKey, activity.timelineType, activity.userId);
						activity.photoAdapter.changeCursor(cursor);
						activity.photoGridView.setAdapter(activity.photoAdapter);
					}else {
						// Other types keep their current query and only requery it.
						activity.listController.requeryAndReplace(more);
					}
				} else {
					if (event == 150) {
						CaiboDao.getInstance();
						Cursor cursor = CaiboDao.queryFriends(activity.activityContext,
								accountKey, activity.subType);
						activity.listController.updateCursor(more, cursor);
					} else if (activity.timelineType == 48
							|| 80 == activity.timelineType
							|| 81 == activity.timelineType
							|| 82 == activity.timelineType
							|| 83 == activity.timelineType
							|| 84 == activity.timelineType
							|| 85 == activity.timelineType
							|| 86 == activity.timelineType
							|| 87 == activity.timelineType
							|| 88 == activity.timelineType
							|| 89 == activity.timelineType
							|| 90 == activity.timelineType
							|| 91 == activity.timelineType
							|| 92 == activity.timelineType
							|| 93 == activity.timelineType
							|| 94 == activity.timelineType
							|| 0 == activity.timelineType
							|| 96 == activity.timelineType) {
						CaiboDao.getInstance();
						Cursor cursor = CaiboDao.queryTweetsByTag(activity.activityContext,
								accountKey, activity.timelineType, activity.userId);
						activity.listController.adapter.listType = TimeLineActivity.listTypeOf(activity.timelineType);
						activity.listController.updateCursor(more, cursor);
					} else if (activity.timelineType == 97) {
						activity.footLayout.setVisibility(View.GONE);
						activity.isLoading = false;
						if(!more){
							activity.autoRefresh = false;
						}else{
							activity.autoRefresh = true;
						}
						CaiboDao.getInstance();
						Cursor cursor = CaiboDao.queryTweetsByTag(activity.activityContext,
								accountKey, activity.timelineType, activity.userId);
						activity.photoAdapter.changeCursor(cursor);
					}else {
						activity.listController.requeryCursor(more);
					}
				}
			}

			// First-page events reset lastRequestId and stop refreshing. The events in the second
			// group reset lastRequestIdB and end the loading state.
			switch (event) {
			case 17:
			case 19:
			case 33:
			case 35:
			case 37:
			case 41:
			case 49:
			case 51:
			case 52:
			case 54:
			case 56:
			case 81:
			case 149:
			case 361:
				activity.lastRequestId = -1;
				activity.listController.setRefreshing(false);
				// After event 17 a further query is sent with the stored adimage_version, or "0"
				// when none is stored, and its result goes to newLotteryCallback.
				if (event == 17) {
					AppLog.debug("TimeLineActivity", "GetAdRequest");
					String version = SettingsStore.getString2(this.activity,
							"adimage_version");
					if (version == null || version.equals("")) {
						version = "0";
					}
					OlympicService.getInstance().queryByThreeKeys(version,
							"02", CaiboApp.getInstance().getString(R.string.SID),
							activity.newLotteryCallback);
				}
				break;

			case 18:
			case 20:
			case 34:
			case 36:
			case 38:
			case 48:
			case 50:
			case 55:
			case 57:
			case 83:
			case 150:
			case 362:
				activity.listController.setLoadingState(false);
				activity.lastRequestIdB = -1;
				break;

			// Event 39 also re-enables the write and favourite buttons; event 40 does the same on
			// the loading side.
			case 39:
				activity.lastRequestId = -1;
				activity.listController.setRefreshing(false);
				activity.writeButton.setClickable(true);
				activity.favoriteButton.setClickable(true);
				break;

			case 40:
				activity.listController.setLoadingState(false);
				activity.lastRequestIdB = -1;
				activity.writeButton.setClickable(true);
				activity.favoriteButton.setClickable(true);
				break;

			// Event 53 clears both request ids and stops both indicators.
			case 53:
				activity.listController.setLoadingState(false);
				activity.lastRequestId = -1;
				activity.listController.setRefreshing(false);
				activity.lastRequestIdB = -1;
				break;

			// Events 68 and 69 set the favourite icon, the isFavorite flag and a toast. The error
			// branch repeats the same steps for them, so the state changes whatever the code is.
			case 68:
				this.activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_cancelfav_normal);
				activity.isFavorite = true;
				Toast.makeText(this.activity,
						R.string.blogdetails_favoritedSuccess,
						Toast.LENGTH_SHORT).show();
				break;
			case 69:
				this.activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_addfav_normal);
				activity.isFavorite = false;
				Toast.makeText(this.activity,
						R.string.blogdetails_CancelfavoritedSuccess,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}else{// 发生错误的时候调用
			// On error every loading indicator is stopped and both request ids are cleared.
			if(activity.headLayout.getVisibility() == View.VISIBLE){
				activity.headLayout.setVisibility(View.GONE);
			}
			if(activity.footLayout.getVisibility() == View.VISIBLE){
				activity.footLayout.setVisibility(View.GONE);
				activity.isLoading = false;
			}
			// List停止加载
			activity.listController.setLoadingState(false);
			// List停止刷新
			activity.listController.setRefreshing(false);
			activity.lastRequestId = -1;
			activity.lastRequestIdB = -1;
			// For event 52 the error text arrives as a String in msg.obj and is shown as it is.
			if (event == 52) {
				String text = (String) msg.obj;
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			} else if (event == 68) {
				this.activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_cancelfav_normal);
				activity.isFavorite = true;
				Toast.makeText(this.activity,
						R.string.blogdetails_favoritedSuccess,
						Toast.LENGTH_SHORT).show();
			} else if (event == 69) {
				this.activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_addfav_normal);
				activity.isFavorite = false;
				Toast.makeText(this.activity,
						R.string.blogdetails_CancelfavoritedSuccess,
						Toast.LENGTH_SHORT).show();
			} else {
				// Other codes are mapped to a string resource; a result of 0 means no message
				// exists, so no toast is shown.
				int error_id = ErrorCodeMapper.getErrorMessageRes(code);
				if (error_id != 0) {
					Toast.makeText(activity, error_id, Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}
}

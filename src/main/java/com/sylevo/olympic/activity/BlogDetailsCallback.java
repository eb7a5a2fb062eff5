/*
 * Handles replies for the blog detail screen. postEvent gets the raw reply, writes comment pages
 * or blog items into the local store through CaiboDao and passes a reduced result to the inherited
 * postEvent. handleMessage reacts to a Message whose what is 0 on success and whose arg1 is the
 * request code, updating BlogDetailsActivity's list, favourite button, counts and toasts. The
 * loading dialog is dismissed and cleared on every message.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;

import java.util.ArrayList;

final class BlogDetailsCallback extends MessageForwardingHandler {

	private BlogDetailsActivity activity;

	BlogDetailsCallback(BlogDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void postEvent(int errCode, int msg, int count, Object arg) {
		// Fallback key used when no account is set; otherwise the current account's key scopes
		// every stored row.
		String key = "99999999999999999";
		Category acct = CaiboApp.getInstance().getAccount();
		if (acct != null) {
			key = acct.key;
		}
		// Only code 53 with a non-empty array sets this; the 103 and 1793 branch forwards it, so
		// there it stays 0.
		int itemCount = 0;
		if (arg != null) {
			if (msg == 53) {
				TweetItem[] list = (TweetItem[]) arg;
				if (list != null && list.length > 0) {
					itemCount = list.length;
				} else {
					itemCount = 0;
				}
				// When not refreshing, the stored comments are deleted before inserting, so the
				// new page replaces them; reposts use the original blog's topic id instead of
				// topicId.
				if (!activity.isRefreshing) {
					if (activity.isRepost) {
						CaiboDao.getInstance().deleteTweetsByTweetId(activity.context, key,
								6,
								activity.blog.original.topicId);
					} else {
						CaiboDao.getInstance().deleteTweetsByTweetId(activity.context, key,
								6,
								activity.topicId);
					}
				}
				// The page counter advances only when items arrive, so an empty page leaves the
				// next request at the same index; reposts keep a separate counter.
				if (list != null && list.length > 0) {
					if (activity.isRepost) {
						activity.repostPageIndex++;
						CaiboDao.getInstance().insertTweetItems(activity, key,
								6,
								activity.blog.original.topicId, list);
					} else {
						activity.pageIndex++;
						CaiboDao.getInstance().insertTweetItems(activity, key,
								6,
								activity.topicId, list);
					}
				}
			}
			if (msg == 103
					|| msg == 1793) {
				// A single Tweet is forwarded without touching the store; a list instead replaces
				// every stored item for topicId.
				if (arg instanceof Tweet) {
					Tweet tweet = (Tweet) arg;
					super.postEvent(errCode, msg, itemCount, tweet);
					return;
				} else {
					// XXX: delete first then insert
					CaiboDao.getInstance().deleteTweetsByTweetId(activity.context,
							key, 6, activity.topicId);

					ArrayList blogList = (ArrayList) arg;
					// An empty list still clears the stored items but inserts nothing.
					if (blogList.size() > 0) {
						CaiboDao.getInstance().insertTweetItemList(activity, key,
								activity.topicId, blogList);
					}
					super.postEvent(errCode, msg, itemCount, blogList);
					return;
				}
			}
		}
		// Every other case forwards the caller's count with no payload, so code 53 passes on no
		// array; its handleMessage branch rereads comments from the store instead.
		super.postEvent(errCode, msg, count, null);
	}

	@Override
	public final void handleMessage(Message msg) {
		int msgCode = msg.what;
		int arg1 = msg.arg1;
		if (activity.loadingDialog != null) {
			if (activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
		// Cleared even when no dialog was showing, so a later request can create a fresh one.
		activity.loadingDialog = null;
		// what == 0 signals success
		if (msgCode == 0) {
			switch (arg1) {
			case 53: {
				// Row count before reloading, used below to keep the user's place after a refresh.
				int size = activity.blogList.size();
				activity.setLoadingState(false);
				if (activity.isRepost) {
					activity.blogList = activity
							.loadLocalComments(activity.blog.original.topicId);
				} else {
					activity.blogList = activity
							.loadLocalComments(activity.topicId);
				}
				activity.commentListView.setAdapter(new BlogDetailsAdapter(
						activity, activity.blogList));
				activity.commentListView.setOnItemClickListener(activity.itemClickListener);
				// After a refresh, a list of 2 to 21 items selects row 2; otherwise the last row
				// that existed before the reload is selected, so 30 old rows select row 29.
				if (activity.isRefreshing) {
					if (activity.blogList.size() > 1
							&& activity.blogList.size() < 22) {
						activity.commentListView.setSelection(2);
					} else {
						activity.commentListView.setSelection(size - 1);
					}
					activity.commentListView.resetHeader();
				} else {
					activity.commentListView.completeRefresh();
				}
			}
				break;
			case 103:
				// A single Tweet overwrites slot 0, or is added to an empty list, and becomes
				// activity.blog; status "1" also shows the not-exist toast and finishes the
				// screen.
				if (msg.obj instanceof Tweet) {
					Tweet tweet = (Tweet) msg.obj;
					if(tweet.status!=null&&"1".equals(tweet.status)){
						Toast.makeText(activity, R.string.blogid_not_exist, Toast.LENGTH_SHORT).show();
						activity.finish();
					}
					if(activity.blogList.size()>0){
						activity.blogList.set(0, tweet);
					}else{
						activity.blogList.add(tweet);
					}
					activity.blog = tweet;
				} else {
					// A list payload replaces blogList entirely and its first entry becomes the
					// blog.
					activity.blogList = (ArrayList) msg.obj;
					activity.blog = (Tweet) activity.blogList.get(0);
				}
				activity.commentListView.setAdapter(new BlogDetailsAdapter(
						activity, activity.blogList));
				activity.commentListView.setOnItemClickListener(activity.itemClickListener);
				break;
			case 101: {
				// Favouriting switches the button to the cancel icon and sets isCc; for
				// activityType 1 the stored brief is updated too so the saved list copy matches.
				activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_cancelfav_normal);
				activity.blog.isCc = true;
				if (activity.activityType == 1) {
					CaiboDao.getInstance().updateTweetBrief(activity, activity.topicId,
							activity.listType, activity.blog);
				}
				Toast.makeText(activity, R.string.blogdetails_favoritedSuccess,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 102: {
				// Mirror of code 101: restores the add icon, clears isCc and updates the stored
				// brief for activityType 1.
				activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_addfav_normal);
				activity.blog.isCc = false;
				if (activity.activityType == 1) {
					CaiboDao.getInstance().updateTweetBrief(activity, activity.topicId,
							activity.listType, activity.blog);
				}
				Toast.makeText(activity,
						R.string.blogdetails_CancelfavoritedSuccess,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 289:
			case 290:
				{
					// Both delete codes remove the stored tweets for topicId under the current
					// account and close the screen; arg1 only picks the toast text.
					String key = CaiboApp.getInstance().getAccount().key;
					CaiboDao.getInstance().deleteTweets(activity, key, (int) activity.listType, activity.topicId, null);
					if (289 == arg1) {
						Toast.makeText(activity, "删除博文成功",
								Toast.LENGTH_SHORT).show();
					} else if (290 == arg1) {
						Toast.makeText(activity, "删除通知成功",
								Toast.LENGTH_SHORT).show();
					}
					activity.finish();
				}
				break;
			case 1793:{
				// Copies the comment and forward counts into blogTitle and blogSummary as strings.
				Tweet tweet = (Tweet) msg.obj;
				activity.blogTitle = String.valueOf(tweet.countComment);
				activity.blogSummary = String.valueOf(tweet.countForward);
				break;
			}
			default:
				break;
			}
		} else {
			switch (arg1) {
			case 289:
				Toast.makeText(activity, "删除博文失败",
						Toast.LENGTH_LONG).show();
				break;
			case 101: {
				// On failure, codes 101 and 102 still set the favourite icon, isCc and stored
				// brief to the requested state, and toast a fixed text.
				Toast.makeText(activity, "已添加收藏",
						Toast.LENGTH_SHORT).show();
				activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_cancelfav_normal);
				activity.blog.isCc = true;
				if (activity.activityType == 1) {
					CaiboDao.getInstance().updateTweetBrief(activity, activity.topicId,
							activity.listType, activity.blog);
				}
			}
				break;
			case 102: {
				Toast.makeText(activity, "已取消收藏",
						Toast.LENGTH_SHORT).show();
				activity.favoriteButton
						.setImageResource(R.drawable.blogbottom_addfav_normal);
				activity.blog.isCc = false;
				if (activity.activityType == 1) {
					CaiboDao.getInstance().updateTweetBrief(activity, activity.topicId,
							activity.listType, activity.blog);
				}
			}
				break;
			case 103:{
				// The message resource comes from the what code; 0 means no mapped message, so no
				// toast appears.
				int err = ErrorCodeMapper.getErrorMessageRes(msgCode);
				if (err != 0) {
					Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
				}
			}	
				break;
			default:
				int err = ErrorCodeMapper.getErrorMessageRes(msgCode);
				if (err != 0) {
					Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}
}

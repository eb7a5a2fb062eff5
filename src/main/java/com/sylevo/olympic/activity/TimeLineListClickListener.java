/*
 * Handles list actions on the timeline screen. refresh loads the next page through the activity.
 * onItemAction first requires a logged-in account and then picks a destination by timelineType.
 * Tweet-style types open tweet details, and types 9 and 25 either return a topic to the caller or
 * open the topic page. Type 6 shows an operation dialog and type 32 opens a friend's profile; any
 * other type does nothing.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.UserInfo;
import com.sylevo.olympic.model.UserProfile;

// 此处表现的是列表的单击动作
final class TimeLineListClickListener implements
		BlogActionListener {
	private TimeLineActivity activity;
	TimeLineListClickListener(TimeLineActivity activity){
		this.activity = activity;
	}
	@Override
	public final void refresh() {

		TimeLineActivity.loadNextPage(this.activity);
	}

	@Override
	public final void onItemAction(TimelineListController controller,
			View view, int positionInList) {

		// With no account, every item action stops at the login warning dialog.
		Category account = CaiboApp.getInstance().getAccount();
		if (account == null) {
			TimeLineActivity.showLoginWarningDialog(this.activity);
		} else {
			// 微博类列表：打开微博详情
			if (this.activity.timelineType == 0
					|| 1 == this.activity.timelineType
					|| 95 == this.activity.timelineType
					|| 2 == this.activity.timelineType
					|| 18 == this.activity.timelineType
					|| 16 == this.activity.timelineType
					|| 17 == this.activity.timelineType
					|| 48 == this.activity.timelineType
					|| 64 == this.activity.timelineType
					|| 8 == this.activity.timelineType
					|| 80 == this.activity.timelineType
					|| 80 == this.activity.timelineType
					|| 81 == this.activity.timelineType
					|| 82 == this.activity.timelineType
					|| 83 == this.activity.timelineType
					|| 84 == this.activity.timelineType
					|| 85 == this.activity.timelineType
					|| 86 == this.activity.timelineType
					|| 87 == this.activity.timelineType
					|| 88 == this.activity.timelineType
					|| 89 == this.activity.timelineType
					|| 90 == this.activity.timelineType
					|| 91 == this.activity.timelineType
					|| 92 == this.activity.timelineType
					|| 93 == this.activity.timelineType
					|| 94 == this.activity.timelineType
					|| 7 == this.activity.timelineType
					|| 24 == this.activity.timelineType
					|| 36 == this.activity.timelineType
					|| 96 == this.activity.timelineType) {
				// The cursor row is one less than positionInList, so position 1 reads row 0.
				Cursor c = this.activity.listController.getCursor(positionInList - 1);
				Tweet tweet = CaiboDao.getInstance().readTweetBrief(c, null);
				// A type 0 tweet passes 2 and no content to newIntent; other types pass 1 and the
				// tweet's content.
				if (tweet.type == 0) {
					Intent intent = BlogDetailsActivity.newIntent(
							this.activity, tweet.topicId, 2,
							this.activity.timelineType, null);
					this.activity.startActivity(intent);
				} else {
					Intent intent = BlogDetailsActivity
							.newIntent(this.activity, tweet.topicId, 1,
									this.activity.timelineType, tweet.content);
					this.activity.startActivity(intent);
				}
			} else if (9 == this.activity.timelineType
					|| 25 == this.activity.timelineType) {
				Cursor c = this.activity.listController.getCursor(positionInList - 1);
				UserInfo userinfo = CaiboDao.getInstance().readUserInfo(c, null);
				// With selectOnly, the user name is returned wrapped in #, so abc becomes "#abc#".
				// The result code is -1 (Activity.RESULT_OK), and the activity then finishes.
				if (this.activity.selectOnly) {
					Intent intent = new Intent(this.activity,
							RearchActivity.class);
					intent.putExtra("topic", "#" + userinfo.name + "#");
					this.activity.setResult(-1, intent);
					this.activity.finish();
				} else {
					// Sets the favourite button image before opening the topic page, which is
					// built from the user's name, userId and cc.
					activity.favoriteButton
							.setImageResource(R.drawable.blogbottom_cancelfav_normal);
					Intent intent = TimeLineActivity.buildTopicFavIntent(
							activity, userinfo.name, userinfo.userId,
							userinfo.cc);
					this.activity.startActivity(intent);
				}
			} else if (6 == this.activity.timelineType) {
				// Type 6 passes positionInList unchanged, without the minus-one offset that the
				// other branches use.
				this.activity.showOperationDialog(positionInList);
			} else if (32 == this.activity.timelineType) {
				// Type 32 rows are read as friends, and the profile screen receives their userId,
				// their nickname and 0.
				Cursor c = this.activity.listController.getCursor(positionInList - 1);
				UserProfile userProfile = CaiboDao.getInstance().readFriend(c,
						null);
				String userId = userProfile.userId;
				String userName = userProfile.nickname;
				Intent intent = PersonalInformationActivity.newIntent(
						this.activity, userId, userName, 0);
				this.activity.startActivity(intent);
			}

		}
	}
}

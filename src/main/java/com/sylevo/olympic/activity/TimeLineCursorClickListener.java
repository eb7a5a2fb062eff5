/*
 * Handles clicks on photo-grid items. Without a logged-in account it shows the login warning.
 * Otherwise it reads the tweet at the clicked row from the photo adapter's cursor and opens
 * BlogDetailsActivity for that tweet's topicId.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.Tweet;

/**
 * Cursor的点击事件监听器
 * */
final class TimeLineCursorClickListener implements AdapterView.OnItemClickListener {

	private TimeLineActivity activity;

	TimeLineCursorClickListener(TimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Category account = CaiboApp.getInstance().getAccount();
		if (account == null) {
			TimeLineActivity.showLoginWarningDialog(this.activity);
		} else {

			Cursor c = (Cursor) this.activity.photoAdapter.getItem(position);
			Tweet tweet = CaiboDao.getInstance().readTweetBrief(c, null);
			// A type 0 tweet passes 2 and no content to newIntent; every other type passes 1
			// together with the tweet's content.
			if (tweet.type == 0) {
				Intent intent = BlogDetailsActivity.newIntent(this.activity,
						tweet.topicId, 2, this.activity.timelineType, null);
				this.activity.startActivity(intent);
			} else {
				Intent intent = BlogDetailsActivity.newIntent(this.activity,
						tweet.topicId, 1, this.activity.timelineType,
						tweet.content);
				this.activity.startActivity(intent);
			}
		}
	}

}

/*
 * Dialog handler for the TweetItem fixed at construction. Item 0 opens PersonalInformationActivity
 * with the item's reserved value and nickname. Item 1 opens SendblogActivity to reply to the
 * item's commentId. Other indices do nothing, so each dialog needs its own listener built with its
 * item.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylevo.olympic.model.TweetItem;

final class PersonalOrBlogDialogListener implements
		DialogInterface.OnClickListener {

	private BlogCommentItemClickListener activity;
	private final TweetItem info;

	PersonalOrBlogDialogListener(BlogCommentItemClickListener activity,
			TweetItem info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = PersonalInformationActivity.newIntent(
					this.activity.activity, info.reserved, info.nickname, 0);
			this.activity.activity.startActivity(intent);

		} else if (which == 1) {

			Intent intent = SendblogActivity.newReplyIntent(
					this.activity.activity, info.commentId);
			this.activity.activity.startActivity(intent);
		}
	}

}

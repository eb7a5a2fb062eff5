/*
 * Opens the target of a tapped link in blog text: a user's profile, a topic timeline or a web
 * page.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.net.Uri;

import com.zentarex.widget.LinkClickListener;

final class PullRefreshListener implements LinkClickListener {
	private BlogDetailsActivity activity;
	PullRefreshListener(BlogDetailsActivity activity) {
		this.activity = activity;
	}
	// type: 1 用户, 2 话题, 3 网址
	@Override
	public final boolean onLinkClick(String keyword, int type) {
		switch (type) {
		case 1:
			// The first character is dropped, so "@abc" opens the profile of "abc".
			final String nickname = keyword.substring(1);
			activity.openPersonalInfo(nickname);
			break;
		case 2:
			// Surrounding markers are trimmed one at a time, so "#news#" and "#news" both become
			// "news".
			if (keyword.startsWith("#")) {
				keyword = keyword.substring(1);
			}
			if (keyword.endsWith("#")) {
				keyword = keyword.substring(0, keyword.length() - 1);
			}
			Intent intent = TimeLineActivity.buildTopicIntent(
					activity.context, keyword);
			activity.startActivity(intent);
			break;
		case 3:
			Uri uri = Uri.parse(keyword);
			Intent intentWeb = new Intent(Intent.ACTION_VIEW,
					uri);
			activity.startActivity(intentWeb);
			break;
		default:
			break;
		}
		// Returns false for every type.
		return false;
	}
}

/*
 * Finishes one unfollow request for a single match row. On reply it closes the activity's progress
 * dialog and loading state, marks the match and its checkbox unfollowed on success or followed
 * again on failure, and toasts the result. It then refreshes whichever of the two list adapters
 * exist.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.MatchInfo;
import com.zentarex.widget.AdapterPair;
import com.zentarex.widget.ListItemHolder;

final class UnfollowHandler extends MessageForwardingHandler {

	/**
	 * Match, row holder and adapters are fixed at creation, so each request needs its own handler
	 * bound to the row it changes.
	 */
	private final MatchInfo match;

	private final ListItemHolder holder;

	private final AdapterPair adapters;

	private ScoreLiveHallActivity activity;

	UnfollowHandler(ScoreLiveHallActivity activity, MatchInfo match,
			ListItemHolder holder, AdapterPair adapters) {
		this.activity = activity;
		this.match = match;
		this.holder = holder;
		this.adapters = adapters;
	}

	@Override
	public final void handleMessage(Message msg) {
		int msgCode = msg.what;
		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		ScoreLiveHallActivity.clearLoading(activity);
		// what == 0 signals success
		if (msgCode == 0) {
			match.isAttention = "0";
			holder.chooseBox.setChecked(false);
			Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
		} else {
			match.isAttention = "1";
			holder.chooseBox.setChecked(true);
			Toast.makeText(activity, "取消关注失败", Toast.LENGTH_SHORT).show();
		}
		// Either adapter in the pair may be null, so each is checked before notifying.
		if (adapters.getListAdapter() != null) {
			adapters.getListAdapter().notifyDataSetChanged();
		}
		if (adapters.getSectionedAdapter() != null) {
			adapters.getSectionedAdapter().notifyDataSetChanged();
		}
	}
}

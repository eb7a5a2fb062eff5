/*
 * Forwards list events for one score-live tab to ScoreLiveHallActivity, passing the tab type fixed
 * at construction. Refresh and load-more are logged and then sent to refreshData and loadMore.
 */
package com.sylevo.olympic.activity;

import android.view.View;

import com.sylevo.olympic.R;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.AdapterPair;
import com.zentarex.widget.ItemClickListener;

final class ScoreLiveListener implements ItemClickListener {
	private ScoreLiveHallActivity activity;
	private byte tabType;

	public ScoreLiveListener(ScoreLiveHallActivity activity, byte tabType) {
		this.activity = activity;
		this.tabType = tabType;
	}

	@Override
	public void onRefresh() {
		AppLog.log("ScoreLiveHallActivity", "doRefresh");
		this.activity.refreshData(tabType);
	}

	@Override
	public void onLoadMore(int pageNum) {
		AppLog.log("ScoreLiveHallActivity", "doLoadMore pageNum:" + pageNum);
		this.activity.loadMore(tabType, pageNum);
	}

	@Override
	public void onItemClick(AdapterPair difSource, View view, int position) {
		// Uses the activity's current tab rather than this tabType. String.equals is true only if
		// getText returns a plain String with the same characters; on a match the click is handled
		// as an attention click, otherwise it opens match details.
		if (((String) activity.tabTexts.get(activity.currentTab)).equals(activity.getText(R.string.livescore_complete))) {
			activity.onAttentionClick(difSource, view, position);
		} else {
			activity.openMatchDetails(difSource, position);
		}
	}
}

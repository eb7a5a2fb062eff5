/*
 * Pull-to-refresh callback that logs the event and asks the timeline activity to reload through
 * refreshData.
 */
package com.sylevo.olympic.activity;

import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.RefreshListener;

final class TimeLineRefreshListener2 implements
		RefreshListener {
	private TimeLineActivity activity;
	TimeLineRefreshListener2(TimeLineActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onRefresh() {
		AppLog.debug("TimeLineActivity", "onRefrsh");
		activity.refreshData();

	}
}

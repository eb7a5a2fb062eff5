/*
 * Pull-to-refresh handler that switches the timeline to the classic list and readies its refresh
 * state. It saves the category "zxkj", then issues queryTrashList and keeps the returned id in
 * lastRequestId.
 */
package com.sylevo.olympic.activity;

import com.zentarex.widget.RefreshListener;
import com.sylevo.olympic.service.OlympicService;

final class TimeLineRefreshListener implements RefreshListener {
    private TimeLineActivity activity;

    TimeLineRefreshListener(TimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onRefresh() {
        OlympicService service = OlympicService.getInstance();
        activity.showClassicList();
        activity.classicListView.prepareRefresh();
        TimeLineActivity.saveCategory("zxkj");
        activity.lastRequestId = service.queryTrashList(activity.newLotteryCallback);
    }
}

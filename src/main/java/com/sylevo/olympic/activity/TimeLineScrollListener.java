/*
 * Scroll listener that records the visible range in TimeLineActivity's static counters. When
 * scrolling stops with the last photo row visible and no load running, it marks loading and asks
 * for the next page.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.AbsListView;

final class TimeLineScrollListener implements AbsListView.OnScrollListener {
    private TimeLineActivity activity;

    TimeLineScrollListener(TimeLineActivity activity1) {
    	activity = activity1;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		TimeLineActivity.sessionCounterB = firstVisibleItem;
		// Index one past the last visible row; e.g. first row 10 with 5 visible gives 15.
		TimeLineActivity.sessionCounterA = firstVisibleItem + visibleItemCount;
	}

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollState 0 is SCROLL_STATE_IDLE; the next page loads only when that end index equals
        // the photo adapter's count.
        if (TimeLineActivity.sessionCounterA == activity.photoAdapter.getCount()
                && scrollState == 0) {
            if (!activity.isLoading) {
                // footLayout shows only when autoRefresh is on; the load runs either way.
                if (activity.autoRefresh)
                    activity.footLayout.setVisibility(View.VISIBLE);
                activity.isLoading = true;
                TimeLineActivity.loadNextPage(activity);
            }
        }
    }
}

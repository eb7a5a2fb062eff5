/*
 * Connects a PagedListView to LotteryListActivity. A prepare event refreshes the data, a reload
 * event loads more, and selecting a row opens LotteryDetailsActivity for that issue.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylevo.olympic.model.LotteryIssue;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.ListEventListener;
import com.zentarex.widget.PagedListView;

final class LotteryListListener
implements ListEventListener
{
    @Override
    public final void onPrepared()
    {
        AppLog.debug("LotteryListActivity", "doRefresh");
        // The adapter state is updated before the refresh is started.
        LotteryListActivity.updateAdapterState(activity);
        activity.refreshData();
    }

    @Override
    public final void onItemSelected(PagedListView pagedlistview, int i)
    {
        // Positions are shifted by one, so position 1 reads item 0. A null item opens nothing.
        LotteryIssue lotteryissue = pagedlistview.getItem(i - 1);
        if(lotteryissue != null)
        {
            LotteryListActivity lotterylistactivity = activity;
            LotteryListActivity lotterylistactivity1 = activity;
            String s = activity.lotteryId;
            String s1 = lotteryissue.issue;
            String s2 = activity.lotteryName;
            Intent intent = new Intent(lotterylistactivity1, LotteryDetailsActivity.class);
            Bundle bundle = new Bundle();
            // Passes the activity's lotteryId and lotteryName, together with the selected issue,
            // under the keys lotteryid, issue and lotteryname.
            bundle.putString("lotteryid", s);
            bundle.putString("issue", s1);
            bundle.putString("lotteryname", s2);
            intent.putExtras(bundle);
            lotterylistactivity.startActivity(intent);
        }
    }

    @Override
    public final void onReload()
    {
        AppLog.debug("LotteryListActivity", "doLoadMore");
        LotteryListActivity.loadMoreData(activity);
    }

    LotteryListListener(LotteryListActivity lotterylistactivity)
    {
        activity = lotterylistactivity;
    }

    private LotteryListActivity activity;
}

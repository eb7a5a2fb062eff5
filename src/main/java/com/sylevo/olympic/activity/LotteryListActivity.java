/*
 * Lists the issues of one lottery in a paged pull-to-refresh list. onCreate reads the lottery id
 * and name, builds a ScoreListAdapter and a PagedListView around the list, then calls refreshData.
 * refreshData asks queryByNameWithLimit for page 1 with loadingMore false, and loadMoreData asks
 * for pageNumber with loadingMore true. Both report to callback, and the refreshing or
 * loading-more indicator is switched on only when a positive request id comes back.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.CheckLatestService;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.PagedListView;
import com.zentarex.widget.PullToRefreshListView;
import com.zentarex.widget.ScoreListAdapter;

import java.util.Vector;

/**
 * 彩种的期次表.
 *
 */
public class LotteryListActivity extends BaseActivity {
    private static final String TAG = "LotteryListActivity";
    private PullToRefreshListView listView;
    String lotteryId;
    String lotteryName;
    int pageNumber;
    PagedListView refreshHelper;
    /**
     * Holds -1 until the first query. A non-positive id from the service leaves the indicator off.
     */
    private short refreshRequestId = -1;
    short loadMoreRequestId = -1;
    boolean loadingMore = false;

    ScoreListAdapter listAdapter = null;
    MessageForwardingHandler callback = new LotteryListHandler(this);

    final void refreshData() {
        AppLog.log(TAG, "doRefreshData");
        loadingMore = false;
        refreshRequestId = OlympicService.getInstance().queryByNameWithLimit(callback, lotteryId, 1);
        if (0 < refreshRequestId) {
            refreshHelper.setRefreshing(true);
        }
    }

    /**
     * Resets the adapter's nextPage to 1, and does nothing when no adapter has been built yet.
     */
    static void updateAdapterState(LotteryListActivity activity) {
        if (activity.listAdapter != null) {
            activity.listAdapter.nextPage = 1;
        }
    }

    static void loadMoreData(LotteryListActivity activity) {
        AppLog.log(TAG, "doLoadMoreData");
        activity.loadingMore = true;
        activity.loadMoreRequestId = OlympicService.getInstance().queryByNameWithLimit(
                activity.callback, activity.lotteryId, activity.pageNumber);
        if (activity.loadMoreRequestId > 0) {
            activity.refreshHelper.setLoadingMore(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        lotteryId = bundle.getString("lotteryid");
        lotteryName = bundle.getString("lotteryname");

        setContentView(R.layout.lotterybyissuelist);
        listView = (PullToRefreshListView) findViewById(R.id.lottery_listView);
        // 进球彩 uses the adapter constructor with an extra argument 1; every other lottery uses the
        // three-argument form.
        if (lotteryName.equals("进球彩")) {
        	listAdapter = new ScoreListAdapter(this, new Vector(), (byte) 2, 1);
        } else {
        	listAdapter = new ScoreListAdapter(this, new Vector(), (byte) 2);
        }
        refreshHelper = new PagedListView(this, listView, listAdapter);
        refreshHelper.setListEventListener(new LotteryListListener(this));
        setTitleText(lotteryName);
        setLeftButton((byte) 0, R.string.back, backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        setRightButton((byte) 2, -1, null);
        
        // The first refresh is fired only after refreshHelper exists, because refreshData calls
        // setRefreshing on it.
        refreshData();
        // CheckLatestService.reservedIntF is reset to 0 after the first refresh has been fired.
        CheckLatestService.reservedIntF = 0;
    }

}

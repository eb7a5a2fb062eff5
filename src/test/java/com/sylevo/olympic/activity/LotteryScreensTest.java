package com.sylevo.olympic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;
import com.zentarex.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The lottery jobs: past draws, one draw's details, buying, the station map and push settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LotteryScreensTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		OlympicService.getInstance().release(CaiboApp.getInstance());
		server.stop();
	}

	private static Intent lotteryIntent(Class<?> screen, String id, String name, String issue) {
		Intent intent = new Intent(CaiboApp.getInstance(), screen);
		intent.putExtra("lotteryid", id);
		intent.putExtra("lotteryname", name);
		intent.putExtra("issue", issue);
		return intent;
	}

	private static boolean shows(ListView list, int position, String text) {
		ArrayList<View> found = new ArrayList<>();
		list.getAdapter().getView(position, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	@Test
	public void drawsHallOpensALotteryRefreshesAndLeadsToForecasts() {
		TimeLineActivity hall = Robolectric.buildActivity(TimeLineActivity.class,
				TimeLineActivity.buildLotteryIntent(CaiboApp.getInstance())).setup().get();
		Await.until(() -> hall.loadingDialog == null && hall.classicListView.getAdapter() != null);
		// The header, then a title and a latest draw for each of the three lottery kinds.
		assertEquals(7, hall.classicListView.getCount());
		assertTrue(shows(hall.classicListView, 4, "24001期"));
		hall.classicListView.performItemClick(null, 4, 0);
		Intent issues = shadowOf(hall).getNextStartedActivity();
		assertEquals(LotteryListActivity.class.getName(), issues.getComponent().getClassName());
		assertEquals("113", issues.getStringExtra("lotteryid"));
		assertEquals("超级大乐透", issues.getStringExtra("lotteryname"));

		Object shown = hall.classicListView.getAdapter();
		hall.classicListView.startRefresh();
		Await.until(() -> hall.classicListView.getAdapter() != shown);
		assertEquals(7, hall.classicListView.getCount());

		// A refresh the server refuses says so.
		String port = System.getProperty("http.proxyPort");
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		hall.classicListView.startRefresh();
		Await.until(() -> "获取开奖大厅失败".equals(ShadowToast.getTextOfLatestToast()));
		server = StandInServer.start();

		hall.layout.rightButton.performClick();
		assertEquals(48, shadowOf(hall).getNextStartedActivity().getByteExtra("timeline", (byte) 0));
	}

	@Test
	public void expertForecastsPerLottery() {
		TimeLineActivity forecasts = Robolectric.buildActivity(TimeLineActivity.class,
				TimeLineActivity.buildForecastIntent(CaiboApp.getInstance())).setup().get();
		Await.until(() -> forecasts.listController.adapter.getCount() == 1);
		assertTrue(shows(forecasts.listView, 1, "本场看好主胜"));
		forecasts.findViewById(R.id.daletou_radiobutton).performClick();
		Await.until(() -> forecasts.listController.adapter.getCount() == 1 && shows(forecasts.listView, 1, "后区关注02"));
		assertEquals("dlt", forecasts.category);
	}

	@Test
	public void pastDrawsOpenOneAndLoadMore() {
		LotteryListActivity list = Robolectric.buildActivity(LotteryListActivity.class,
				lotteryIntent(LotteryListActivity.class, "001", "双色球", null)).setup().get();
		Await.until(() -> list.listAdapter.getCount() == 2);
		assertEquals("2024002", list.refreshHelper.getItem(0).issue);

		// Row 1 follows the pull-to-refresh header.
		PullToRefreshListView listView = (PullToRefreshListView) list.findViewById(R.id.lottery_listView);
		listView.performItemClick(new View(list), 1, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(LotteryDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2024002", details.getStringExtra("issue"));
		assertEquals("001", details.getStringExtra("lotteryid"));

		// Page 2 is empty: the list stays and says so.
		LotteryListActivity.loadMoreData(list);
		Await.until(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.listAdapter.getCount());
		assertEquals(2, list.pageNumber);
	}

	@Test
	public void drawDetailsAndNeighbourIssues() {
		LotteryDetailsActivity details = Robolectric.buildActivity(LotteryDetailsActivity.class,
				lotteryIntent(LotteryDetailsActivity.class, "001", "双色球", "2024002")).setup().get();
		Await.until(() -> "第2024002期".contentEquals(details.issueView.getText()));
		assertEquals(7, details.firstInfoRow.getChildCount());
		assertEquals("本期销量：379000000", details.buyAmountView.getText().toString());
		assertEquals(3, details.awardsTable.getChildCount());
		TextView notes = (TextView) details.awardsTable.getChildAt(1).findViewById(R.id.textView_winningNote);
		assertEquals("6注", notes.getText().toString());
		// The reply closes the loading dialog and leaves none behind.
		assertNull(details.loadingDialog);

		details.findViewById(R.id.button_preIssue).performClick();
		Await.until(() -> "第2024001期".contentEquals(details.issueView.getText()));
		assertEquals(0, details.awardsTable.getChildCount());

		details.findViewById(R.id.button_nextIssue).performClick();
		Await.until(() -> "第2024002期".contentEquals(details.issueView.getText()));
		details.findViewById(R.id.button_nextIssue).performClick();
		Await.until(() -> "对不起，当前已经是最新一期开奖信息！".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(R.id.button_preIssue).performClick();
		Await.until(() -> "第2024001期".contentEquals(details.issueView.getText()));
		details.findViewById(R.id.button_preIssue).performClick();
		Await.until(() -> "已经是最早的一期".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void footballDrawShowsMatchResults() {
		LotteryDetailsActivity details = Robolectric.buildActivity(LotteryDetailsActivity.class,
				lotteryIntent(LotteryDetailsActivity.class, "300", "胜负任九", "24001")).setup().get();
		Await.until(() -> details.againstTable.getChildCount() == 3);
		assertEquals("胜负彩销量：34000000", details.salesSfcView.getText().toString());
		View match = details.againstTable.getChildAt(1);
		assertEquals("曼联 VS 切尔西", ((TextView) match.findViewById(R.id.textView_teams)).getText().toString());
		TextView score = (TextView) match.findViewById(R.id.textView_score);
		assertEquals(View.VISIBLE, score.getVisibility());
		assertEquals("2:1", score.getText().toString());
	}

	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void buyTicketsOnTheShopPage() {
		BuyLotteryActivity buy = Robolectric.buildActivity(BuyLotteryActivity.class).setup().get();
		WebView web = findWebView(buy.getWindow().getDecorView());
		assertEquals("http://m.lottery.example", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.lottery.example/ssq"));
		assertEquals("http://m.lottery.example/ssq", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void stationsOnTheMapAndLocateMe() {
		// The photo grid of the home news (its right button) leads to the map (its left button).
		TimeLineActivity photos = Robolectric.buildActivity(TimeLineActivity.class,
				TimeLineActivity.buildWatchIntent(CaiboApp.getInstance())).setup().get();
		photos.layout.rightButton.performClick();
		photos.layout.leftButton.performClick();
		Intent open = shadowOf(photos).getNextStartedActivity();
		assertEquals(StationMapActivity.class.getName(), open.getComponent().getClassName());
		StationMapActivity map = Robolectric.buildActivity(StationMapActivity.class, open).setup().get();
		ItemizedOverlay stations = (ItemizedOverlay) StationMapActivity.mapView.getOverlays().get(0);
		assertEquals(4, stations.size());
		assertEquals("东直门彩票站", stations.getItem(0).getSnippet());
		// A tap just above a station's point lands on its marker and opens the name bubble.
		Point at = StationMapActivity.mapView.getProjection().toPixels(stations.getItem(1).getPoint(), null);
		StationMapActivity.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y - 2, 0));
		assertEquals(View.VISIBLE, StationMapActivity.popupView.getVisibility());
		assertEquals("西单彩票站", ((TextView) StationMapActivity.popupView.findViewById(R.id.image)).getText().toString());

		map.findViewById(R.id.titleBtnRight).performClick();
		assertTrue(map.locating);
		Location here = new Location("gps");
		here.setLatitude(36.5);
		here.setLongitude(101.75);
		new StationLocationListener(map).onLocationChanged(here);
		assertFalse(map.locating);
		assertEquals("36.5", SettingsStore.getString(map, "latitude"));
		assertEquals(2, StationMapActivity.mapView.getOverlays().size());
		ItemizedOverlay me = (ItemizedOverlay) StationMapActivity.mapView.getOverlays().get(1);
		assertEquals(1, me.size());
		assertEquals(map.getString(R.string.my_location), me.getItem(0).getSnippet());
	}

	@Test
	public void pushSettingsSavedAndReadBack() {
		Category account = Await.signUp("pushfan");
		PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		push.findViewById(R.id.daletouRelativeLayout).performClick();
		push.findViewById(R.id.zhongjiangRelativeLayout).performClick();
		assertTrue(SettingsStore.getBoolean2(push, "dltkj"));

		push.findViewById(R.id.startTime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(8, 5);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		assertEquals("08:05", ((TextView) push.findViewById(R.id.startTime)).getText().toString());
		assertEquals("08:05", SettingsStore.getString(push, "StartTime"));

		push.findViewById(R.id.checkButton).performClick();
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您的账号已经激活推送服务",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(push.progressDialog);

		push.layout.rightButton.performClick();
		assertTrue(push.isFinishing());
		Await.until(() -> "推送设置已更新".equals(ShadowToast.getTextOfLatestToast()));

		Await.Reply saved = new Await.Reply();
		OlympicService.getInstance().submitCountByName(saved, account.key);
		Await.until(() -> saved.done);
		HashMap flags = (HashMap) saved.result;
		assertEquals(Boolean.TRUE, flags.get("dltkj"));
		assertEquals(Boolean.TRUE, flags.get("zj"));
		assertEquals(Boolean.FALSE, flags.get("pskj"));
	}
}

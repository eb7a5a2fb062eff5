package com.sylevo.olympic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;
import com.zentarex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Live scores and match details against the stand-in, started and tapped as a user does. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScoreLiveTest {
	private StandInServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();
	private ActivityController<ScoreLiveHallActivity> hallController;

	@Before
	public void setUp() {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		OlympicService.getInstance().release(CaiboApp.getInstance());
		server.stop();
	}

	@Test
	public void followedMatchesShowBySectionAndRemoveOne() {
		login();
		Await.Reply follow = new Await.Reply();
		OlympicService.getInstance().queryBriefQuad(follow, ScoreLiveHallActivity.getCurrentUserId(), "5002", "300", "24002");
		Await.until(() -> follow.done);
		Await.Reply other = new Await.Reply();
		OlympicService.getInstance().queryBriefQuad(other, ScoreLiveHallActivity.getCurrentUserId(), "6001", "201", "20240106");
		Await.until(() -> other.done);
		ScoreLiveHallActivity hall = hall();
		Await.until(() -> rows(hall).contains("拜仁 1-0 多特") && rows(hall).size() == 4);
		assertEquals("足彩", rows(hall).get(0));

		hall.layout.rightButton.performClick();
		assertEquals(hall.getString(R.string.livescore_complete), hall.layout.rightButton.getText().toString());
		click(hall, 2);
		Await.until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		hall.findViewById(2).performClick();
		hall.findViewById(1).performClick();
		Await.until(() -> rows(hall).size() == 2 && "竞彩".equals(rows(hall).get(0)));
	}

	@Test
	public void noFollowedMatchShowsTheHint() {
		login();
		ScoreLiveHallActivity hall = hall();
		TextView hint = (TextView) hall.findViewById(R.id.textView_noAttention_info);
		assertTrue(hint.getText().toString().startsWith("您目前没有关注的比赛，请切换"));
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void browseOneLotteryAndChooseAnotherIssue() {
		ScoreLiveHallActivity hall = hall();
		hall.findViewById(2).performClick();
		Await.until(() -> rows(hall).contains("拜仁 1-0 多特"));
		assertEquals("曼联 2-1 切尔西", rows(hall).get(0));
		Button issue = (Button) hall.findViewById(R.id.issuelist_button);
		assertEquals("24002", issue.getText().toString());

		issue.performClick();
		Await.until(() -> hall.issueLists.containsKey((byte) 2));
		hall.onContextItemSelected(new RoboMenuItem().setTitle("24001"));
		Await.until(() -> rows(hall).contains("阿森纳 1-1 利物浦"));
		assertEquals(1, rows(hall).size());
		assertEquals("24001", issue.getText().toString());
	}

	@Test
	public void periodicSyncShowsTheScoreTheServerNowHolds() {
		ScoreLiveHallActivity hall = hall();
		hall.findViewById(2).performClick();
		Await.until(() -> rows(hall).contains("拜仁 1-0 多特"));

		server.set("match", "matchId", "5002", "scoreHost", "2");
		hallController.pause().resume();
		Await.until(() -> rows(hall).contains("拜仁 2-0 多特"));
	}

	@Test
	public void followFromTheListRefusesAFinishedMatch() {
		login();
		ScoreLiveHallActivity hall = hall();
		hall.findViewById(2).performClick();
		Await.until(() -> rows(hall).contains("拜仁 1-0 多特"));
		hall.layout.rightButton.performClick();

		click(hall, 1);
		assertEquals("已结束的比赛无法关注！", ShadowToast.getTextOfLatestToast());
		click(hall, 2);
		Await.until(() -> ShadowToast.getTextOfLatestToast().startsWith("关注成功"));
		hall.findViewById(1).performClick();
		Await.until(() -> rows(hall).contains("拜仁 1-0 多特"));
	}

	@Test
	public void openAMatchShowsItsDetailsAndEvents() {
		ScoreLiveHallActivity hall = hall();
		hall.findViewById(2).performClick();
		Await.until(() -> rows(hall).contains("曼联 2-1 切尔西"));
		click(hall, 1);
		Intent intent = shadowOf(hall).getNextStartedActivity();
		assertEquals(MatchDetailsActivity.class.getName(), intent.getComponent().getClassName());

		MatchDetailsActivity details = details(intent);
		TextView score = (TextView) details.findViewById(R.id.matchdetails_TextView_score);
		Await.until(() -> "2-1".equals(score.getText().toString()));
		assertEquals("英超", text(details, R.id.matchdetails_TextView_leagueName));
		assertEquals("半球", text(details, R.id.matchdetails_TextView_asiabetsdatas_2));
		assertEquals("3.40", text(details, R.id.matchdetails_TextView_europeanoddsdata_2));
		assertEquals("4.00", text(details, R.id.matchdetails_TextView_matchLotteryOddsData_3));
		ViewGroup home = (ViewGroup) details.findViewById(R.id.linearLayout_homeScore);
		assertEquals(2, home.getChildCount());
		assertEquals("23'", ((TextView) home.getChildAt(0).findViewById(R.id.textView_matchInfo_time)).getText().toString());
		assertEquals(View.GONE, details.findViewById(R.id.matchdetail_havenewglog).getVisibility());

		server.set("event", "name", "恩佐", "side", "home");
		details.layout.rightButton.performClick();
		Await.until(() -> home.getChildCount() == 3);
		assertEquals(1, ((ViewGroup) details.findViewById(R.id.linearLayout_awayScore)).getChildCount());
	}

	@Test
	public void followUnfollowAndGoalNoticesOnTheMatchPage() {
		login();
		MatchDetailsActivity details = details(match("5002", "1"));
		Button follow = (Button) details.findViewById(R.id.matchdetail_havenewglog);
		Await.until(() -> "1-0".equals(text(details, R.id.matchdetails_TextView_score)));
		follow.performClick();
		Await.until(() -> follow.getText().toString().equals(details.getString(R.string.remove_from_my_attention)));
		follow.performClick();
		Await.until(() -> follow.getText().toString().equals(details.getString(R.string.add_to_my_attention)));
		follow.performClick();
		Await.until(() -> follow.getText().toString().equals(details.getString(R.string.remove_from_my_attention)));

		MatchDetailsActivity again = details(match("5002", "1"));
		Await.until(() -> "1-0".equals(text(again, R.id.matchdetails_TextView_score)));
		RadioButton notify = (RadioButton) again.findViewById(R.id.notify_me_radiobutton);
		assertTrue(notify.isShown());
		notify.performClick();
		confirm();
		Await.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(notify.isChecked());
		notify.performClick();
		confirm();
		Await.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!notify.isChecked());
	}

	@Test
	public void goalNoticesOnlyForAFollowedMatchNotFinished() {
		login();
		MatchDetailsActivity notFollowed = details(match("5002", "1"));
		Await.until(() -> "1-0".equals(text(notFollowed, R.id.matchdetails_TextView_score)));
		assertFalse(notFollowed.findViewById(R.id.notify_me_radiobutton).isShown());

		Await.Reply follow = new Await.Reply();
		OlympicService.getInstance().queryBriefQuad(follow, ScoreLiveHallActivity.getCurrentUserId(), "5001", "300", "24002");
		Await.until(() -> follow.done);
		MatchDetailsActivity finished = details(match("5001", "2"));
		Await.until(() -> "2-1".equals(text(finished, R.id.matchdetails_TextView_score)));
		assertFalse(finished.findViewById(R.id.notify_me_radiobutton).isShown());
		assertFalse(finished.findViewById(R.id.matchdetail_havenewglog).isShown());
	}

	@Test
	public void refusedFollowAndUnreachableServerShowTheirMessages() {
		MatchDetailsActivity details = details(match("5002", "1"));
		Await.until(() -> "1-0".equals(text(details, R.id.matchdetails_TextView_score)));
		details.findViewById(R.id.matchdetail_havenewglog).performClick();
		Await.until(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));

		server.stop();
		details.layout.rightButton.performClick();
		Await.until(() -> ShadowToast.getTextOfLatestToast().startsWith("获取比赛详情信息失败"));
		server = StandInServer.start();
	}

	private void login() {
		Await.Reply reg = new Await.Reply();
		OlympicService.getInstance().querySimple("fan", "secret1", reg);
		Await.until(() -> reg.done);
		CaiboApp.getInstance().setAccount((Category) reg.result);
	}

	/** The hall once its attention tab has loaded (rows, or the hint after the second empty reply). */
	private ScoreLiveHallActivity hall() {
		hallController = Robolectric.buildActivity(ScoreLiveHallActivity.class).setup();
		started.add(hallController);
		ScoreLiveHallActivity hall = hallController.get();
		TextView hint = (TextView) hall.findViewById(R.id.textView_noAttention_info);
		Await.until(() -> !rows(hall).isEmpty() || hint.getText().toString().startsWith("您目前没有关注的比赛，请切换"));
		return hall;
	}

	private MatchDetailsActivity details(Intent intent) {
		ActivityController<MatchDetailsActivity> c = Robolectric.buildActivity(MatchDetailsActivity.class, intent).setup();
		started.add(c);
		return c.get();
	}

	/** The intent ScoreLiveHallActivity.openMatchDetails builds for a football-pool match. */
	private static Intent match(String matchId, String start) {
		return new Intent(CaiboApp.getInstance(), MatchDetailsActivity.class).putExtra("userId", ScoreLiveHallActivity.getCurrentUserId())
				.putExtra("matchId", matchId).putExtra("lotteryId", "300").putExtra("issue", "24002").putExtra("start", start);
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView list(ScoreLiveHallActivity hall) {
		return find(hall.getWindow().getDecorView());
	}

	private static PullToRefreshListView find(View v) {
		if (v instanceof PullToRefreshListView) {
			return (PullToRefreshListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			PullToRefreshListView found = find(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Each row of the shown list after its pull header: a section's name, or "home score away". */
	private static List<String> rows(ScoreLiveHallActivity hall) {
		ListView list = list(hall);
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView home = (TextView) row.findViewById(R.id.textView_home);
			rows.add(home == null ? ((TextView) row).getText().toString()
					: home.getText() + " " + ((TextView) row.findViewById(R.id.button_score)).getText() + " "
							+ ((TextView) row.findViewById(R.id.textView_away)).getText());
		}
		return rows;
	}

	private static void click(ScoreLiveHallActivity hall, int position) {
		ListView list = list(hall);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

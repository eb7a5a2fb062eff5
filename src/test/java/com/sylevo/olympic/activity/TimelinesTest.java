package com.sylevo.olympic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The post lists of TimeLineActivity, the plaza, search, the topic picker and the head menu. */
@RunWith(RobolectricTestRunner.class)
public class TimelinesTest {
	private StandInServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		me = signIn("watcher");
	}

	@After
	public void tearDown() {
		OlympicService.getInstance().release(CaiboApp.getInstance());
		FavoriteManager.release();
		server.stop();
	}

	/** Registers a user and makes it the app's account, as a login leaves it. */
	static String signIn(String nick) throws Exception {
		Category account = new Category();
		account.key = StandInSession.register(nick);
		account.title = nick;
		account.icon = "secret1";
		CaiboDao.insertAccount(CaiboApp.getInstance(), account);
		CaiboApp.getInstance().setAccount(account);
		return account.key;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static TimeLineActivity timeline(Intent intent) {
		return open(TimeLineActivity.class, intent);
	}

	static int rows(TimeLineActivity a) {
		return a.listController.adapter.getCount();
	}

	/** Every text of a list row as the adapter draws it. */
	static String text(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		StringBuilder out = new StringBuilder();
		collect(adapter.getView(position, null, list), out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static Intent next(Activity a) {
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static String nextClass(Activity a) {
		return next(a).getComponent().getClassName();
	}

	@Test
	public void homeNewsListsTheCategoryAndOpensAPost() {
		TimeLineActivity a = timeline(TimeLineActivity.buildWatchIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(a) == 2);
		assertTrue(text(a.listView, 1).contains("青海"));
		click(a.listView, 1);
		Intent details = next(a);
		assertEquals(BlogDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(96, details.getByteExtra("list_type", (byte) 0));
	}

	@Test
	public void myPostsRefreshByPulling() throws Exception {
		for (int i = 1; i <= 6; i++) {
			StandInSession.post(me, "第" + i + "条");
		}
		TimeLineActivity a = timeline(TimeLineActivity.buildWeiboIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(a) == 6);
		StandInSession.post(me, "第七条");
		a.listView.startRefresh();
		Await.until(() -> rows(a) == 7);
		assertTrue(text(a.listView, 1).contains("第七条"));
	}

	@Test
	public void friendsPostsOfAGroup() throws Exception {
		StandInSession.post(StandInSession.register("pal"), "组里的话");
		StandInSession.post(StandInSession.register("stranger"), "组外的话");
		StandInSession.post(me, "我说的话");
		TimeLineActivity a = timeline(TimeLineActivity.buildWeiboIntent(CaiboApp.getInstance()).putExtra("gruopid", "901"));
		Await.until(() -> rows(a) == 1);
		assertTrue(text(a.listView, 1).contains("组里的话"));
	}

	@Test
	public void topicShowsItsPostsLoadsPageTwoAndPostsIntoIt() throws Exception {
		for (int i = 0; i < 25; i++) {
			StandInSession.post(me, "#世界杯# 第" + i + "条");
		}
		TimeLineActivity a = timeline(TimeLineActivity.buildTopicIntent(CaiboApp.getInstance(), "世界杯"));
		Await.until(() -> rows(a) == 20);
		assertEquals("#世界杯#", ((TextView) a.findViewById(R.id.titleText)).getText().toString());
		click(a.listView, a.listView.getCount() - 1);
		Await.until(() -> rows(a) == 25);

		a.findViewById(R.id.hottopic_write).performClick();
		Intent write = next(a);
		assertEquals(SendblogActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(" #世界杯#", write.getStringExtra("content"));
	}

	@Test
	public void categoryDrawNoticesAndSearchResultsShowTheirPosts() throws Exception {
		TimeLineActivity cat = timeline(TimeLineActivity.buildOtherIntent(CaiboApp.getInstance(), "zxkj"));
		Await.until(() -> rows(cat) == 1);
		assertEquals(cat.getString(R.string.square_newlottery), ((TextView) cat.findViewById(R.id.titleText)).getText());
		assertTrue(text(cat.listView, 1).contains("大乐透"));

		TimeLineActivity draws = timeline(TimeLineActivity.buildLotteryKeyIntent(CaiboApp.getInstance(), "zckj"));
		Await.until(() -> rows(draws) == 1);
		assertTrue(text(draws.listView, 1).contains("彩果"));
	}

	@Test
	public void aUsersPostsFavouritesAndTopics() throws Exception {
		String other = StandInSession.register("poster");
		StandInSession.post(other, "#欧洲杯# 看好德国");
		StandInSession.post(other, "今天不买");
		StandInSession.api("function", "saveFavorite", "userId", other, "topicId", StandInSession.lastPost(other));
		StandInSession.api("function", "collectionTheme", "userId", other, "themeId",
				StandInSession.api("function", "listYtTheme").replaceAll(".*\"id\":\"?(\\d+).*", "$1"), "content", "欧洲杯");

		TimeLineActivity posts = timeline(TimeLineActivity.buildUserIntent(CaiboApp.getInstance(), other, "poster"));
		Await.until(() -> rows(posts) == 2);
		TimeLineActivity favs = timeline(TimeLineActivity.buildUserFollowIntent(CaiboApp.getInstance(), other, "poster"));
		Await.until(() -> rows(favs) == 1);
		TimeLineActivity topics = timeline(TimeLineActivity.buildMTopicIntent(CaiboApp.getInstance(), other));
		Await.until(() -> rows(topics) == 1);
		assertTrue(text(topics.listView, 1).contains("欧洲杯"));
		click(topics.listView, 1);
		assertEquals("欧洲杯", next(topics).getStringExtra("topic_title"));
	}

	@Test
	public void hotTopicPickerReturnsTheTopicToTheComposer() throws Exception {
		StandInSession.post(me, "#亚洲杯# 开赛");
		RearchActivity picker = open(RearchActivity.class, RearchActivity.createIntent(CaiboApp.getInstance(), 1));
		Await.until(() -> picker.adapter.getCount() == 1);
		click(picker.listView, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("#亚洲杯#", shadowOf(picker).getResultIntent().getStringExtra("topic"));

		RearchActivity typed = open(RearchActivity.class, RearchActivity.createIntent(CaiboApp.getInstance(), 1));
		typed.searchInput.setText("新话题");
		click(typed.listView, typed.listView.getCount() - 2);
		assertEquals("#新话题#", shadowOf(typed).getResultIntent().getStringExtra("topic"));

		TimeLineActivity hot = timeline(TimeLineActivity.buildHotTopicIntent(CaiboApp.getInstance(), true));
		Await.until(() -> rows(hot) == 1);
		click(hot.listView, 1);
		assertEquals("#亚洲杯#", shadowOf(hot).getResultIntent().getStringExtra("topic"));
	}

	@Test
	public void searchPostsAndUsersKeepsAndReusesHistory() throws Exception {
		StandInSession.post(me, "今晚国足主场");
		SearchEditActivity s = open(SearchEditActivity.class, new Intent(CaiboApp.getInstance(), SearchEditActivity.class));
		s.searchInput.setText("国足");
		s.findViewById(R.id.searchBlog).performClick();
		Intent blog = next(s);
		s.searchInput.setText("watch");
		s.findViewById(R.id.searchUser).performClick();
		assertEquals(FriendActivity.class.getName(), nextClass(s));

		AdapterView<?> history = s.findViewById(R.id.ListViewsearch_result);
		assertEquals(2, history.getCount());
		assertEquals("watch|", text(history, 0));
		click(history, 1);
		assertEquals("国足", s.searchInput.getText().toString());

		TimeLineActivity found = timeline(blog);
		Await.until(() -> rows(found) == 1);
		assertTrue(text(found.listView, 1).contains("今晚国足主场"));
	}

	@Test
	public void plazaCellsOpenTheirListsAndPagesSwitch() throws Exception {
		PlazaActivity p = open(PlazaActivity.class, new Intent(CaiboApp.getInstance(), PlazaActivity.class));
		p.findViewById(R.id.EditText_search).performClick();
		assertEquals(SearchEditActivity.class.getName(), nextClass(p));
		AdapterView<?> page1 = p.findViewById(R.id.gridview1);
		byte[] types = {-1, 22, 48, 64, 32, 18, 16, 17, 9};
		for (int i = 1; i < types.length; i++) {
			click(page1, i);
			assertEquals(types[i], next(p).getByteExtra("timeline", (byte) 0));
		}
		Thread.sleep(1900); // the title button ignores taps within 1.8 s of the last switch
		p.layout.rightButton.performClick();
		assertEquals(2, p.currentPage);
		click((AdapterView<?>) p.findViewById(R.id.gridview2), 1);
		assertEquals("ssq", next(p).getStringExtra("other_key"));
	}

	@Test
	public void headMenuMovesUpAndSaves() {
		MoreMenuActivity m = open(MoreMenuActivity.class, new Intent(CaiboApp.getInstance(), MoreMenuActivity.class));
		AdapterView<?> list = m.findViewById(R.id.menulist);
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.moveup).performClick();
		m.findViewById(R.id.confirm).performClick();
		assertTrue(m.isFinishing());
		Category account = CaiboApp.getInstance().getAccount();
		android.database.Cursor c = m.getContentResolver().query(com.sylevo.olympic.database.CaiboProvider.accountsUri,
				new String[] {"headmenu"}, "accountid = ?", new String[] {account.key}, null);
		c.moveToFirst();
		assertTrue(c.getString(0).startsWith("足讯;首页;足预;"));
		c.close();
	}

	@Test
	public void photoGridFollowsTheChangeButton() {
		TimeLineActivity a = timeline(TimeLineActivity.buildWatchIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(a) == 2);
		a.layout.rightButton.performClick();
		Await.until(() -> a.photoAdapter.getCount() == 2);
		assertEquals(View.VISIBLE, a.qinghaiPhotoLayout.getVisibility());
		click(a.photoGridView, 0);
		assertEquals(BlogDetailsActivity.class.getName(), nextClass(a));
	}

	@Test
	public void anEmptyListSaysSo() {
		TimeLineActivity a = timeline(TimeLineActivity.buildKeywordsIntent(CaiboApp.getInstance(), "无此内容"));
		Await.until(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(a));
	}

	@Test
	public void aPostsCommentsAndTheButtonToComment() throws Exception {
		String other = StandInSession.register("author");
		String id = StandInSession.post(other, "今晚开奖");
		StandInSession.api("function", "saveYtComment", "userId", me, "topicId", id, "content", "恭喜中奖");
		StandInSession.api("function", "saveYtTopic", "userId", me, "content", "转了", "fwTopicId", id);
		BlogDetailsActivity details = open(BlogDetailsActivity.class,
				BlogDetailsActivity.newIntent(CaiboApp.getInstance(), StandInSession.lastPost(me), 2, 0, null));
		Await.until(() -> details.blog != null);
		details.commentListView.getAdapter().getView(1, null, details.commentListView);
		details.forwardButton.performClick(); // the original's comment list
		TimeLineActivity a = timeline(next(details));
		Await.until(() -> rows(a) == 1);
		assertTrue(text(a.listView, 1).contains("恭喜中奖"));
		a.layout.rightButton.performClick();
		Intent write = next(a);
		assertEquals(SendblogActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(id, write.getStringExtra("comment_id"));
	}

	@Test
	public void hotRetweetsHotCommentsAndThePlaza() throws Exception {
		String other = StandInSession.register("author");
		StandInSession.post(other, "转发我");
		StandInSession.api("function", "saveYtTopic", "userId", me, "content", "转了", "fwTopicId", StandInSession.lastPost(other));
		StandInSession.post(other, "评论我");
		StandInSession.api("function", "saveYtComment", "userId", me, "topicId", StandInSession.lastPost(other), "content", "评了");
		TimeLineActivity retweets = timeline(TimeLineActivity.buildHotRetweetIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(retweets) == 1);
		assertTrue(text(retweets.listView, 1).contains("转发我"));
		TimeLineActivity comments = timeline(TimeLineActivity.buildHotCommentIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(comments) == 1);
		assertTrue(text(comments.listView, 1).contains("评论我"));
		TimeLineActivity plaza = timeline(TimeLineActivity.buildPlazaIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(plaza) == 3);
		plaza.findViewById(R.id.EditText_search).performClick();
		assertEquals(SearchEditActivity.class.getName(), nextClass(plaza));
	}

	@Test
	public void peopleToFollowAreFollowedFromTheRow() throws Exception {
		String other = StandInSession.register("alpha");
		TimeLineActivity a = timeline(TimeLineActivity.buildGuessIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(a) == 1);
		View row = a.listController.adapter.getView(0, null, a.listView);
		assertTrue(text(a.listView, 1).contains("alpha|"));
		TextView button = row.findViewById(R.id.button_attenAndCancelAtten);
		assertEquals(a.getString(R.string.addAttention), button.getText().toString());
		StandInSession.api("function", "saveBlackUser", "userId", other, "taUserId", me);
		button.performClick();
		Await.until(() -> a.getString(R.string._fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(a));
		StandInSession.api("function", "deleteBlackUser", "userId", other, "taUserId", me);
		button.performClick();
		Await.until(() -> ShadowToast.showedToast("添加关注成功"));
		assertTrue(StandInSession.api("function", "getMyAttenList", "userId", me).contains("\"" + other + "\""));
		Await.until(() -> rows(a) == 0);

		((android.widget.RadioButton) a.findViewById(R.id.fireHairBoy_radiobutton)).setChecked(true);
		Await.until(() -> rows(a) == 1);
		TextView cancel = a.listController.adapter.getView(0, null, a.listView).findViewById(R.id.button_attenAndCancelAtten);
		assertEquals(a.getString(R.string.cancelAttention), cancel.getText().toString());
		cancel.performClick();
		Await.until(() -> ShadowToast.showedToast("成功解除关注"));
		assertTrue(!StandInSession.api("function", "getMyAttenList", "userId", me).contains("\"" + other + "\""));
	}

	@Test
	public void newsSubTabsSwitchTheCategory() {
		TimeLineActivity a = timeline(TimeLineActivity.buildNewsIntent(CaiboApp.getInstance()));
		Await.until(() -> rows(a) == 1);
		assertEquals(a.getString(R.string.news_title), ((TextView) a.findViewById(R.id.titleText)).getText());
		assertTrue(text(a.listView, 1).contains("胜负彩24001期开奖"));
		((android.widget.RadioButton) a.findViewById(R.id.fucai_news_radiobutton)).setChecked(true);
		Await.until(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("fckx", a.category);
		((android.widget.RadioButton) a.findViewById(R.id.football_lottery_news_radiobutton)).setChecked(true);
		Await.until(() -> rows(a) == 1);
	}

	@Test
	public void rowsFollowTheListThemeAndTheReadingMode() throws Exception {
		StandInSession.api("function", "saveYtTopic", "userId", me, "content", "带图", "attach", "/seed/adv.png", "attachType", "1");
		SettingsStore.putString(CaiboApp.getInstance(), "theme", "bubbletheme");
		org.robolectric.android.controller.ActivityController<TimeLineActivity> c = Robolectric.buildActivity(
				TimeLineActivity.class, TimeLineActivity.buildUserIntent(CaiboApp.getInstance(), me, "watcher")).setup();
		TimeLineActivity a = c.get();
		Await.until(() -> rows(a) == 1);
		assertEquals(0, a.listView.getDividerHeight());
		View row = a.listController.adapter.getView(0, null, a.listView);
		assertTrue(row.findViewById(R.id.tweet_layout).getBackground() != null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.preimage_statues).getVisibility());

		SettingsStore.putString(a, "readmode", "readmode_classical");
		row = a.listController.adapter.getView(0, null, a.listView);
		assertEquals(View.GONE, row.findViewById(R.id.preimage_statues).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.headImgView).getVisibility());
		SettingsStore.putString(a, "readmode", "readmode_txt");
		row = a.listController.adapter.getView(0, null, a.listView);
		assertEquals(View.GONE, row.findViewById(R.id.headImgView).getVisibility());

		SettingsStore.putString(a, "theme", "listtheme");
		c.pause().resume();
		assertEquals(1, a.listView.getDividerHeight());
	}
}

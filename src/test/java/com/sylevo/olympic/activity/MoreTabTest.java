package com.sylevo.olympic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboProvider;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.service.AppUpdater;
import com.sylevo.olympic.service.BackgroundService;
import com.sylevo.olympic.service.CheckLatestService;
import com.sylevo.olympic.service.MobileApiRequests;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The More tab, settings, theme and reading mode, about, the update check and the new-content check. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MoreTabTest {
	private StandInServer server;
	private CaiboApp app;

	@Before
	public void setUp() {
		server = StandInServer.start();
		app = CaiboApp.getInstance();
		AppUpdater.resetInstance();
	}

	@After
	public void tearDown() {
		// The database helper outlives the test: leave no saved account to the next one.
		app.getContentResolver().delete(CaiboProvider.accountsUri, null, null);
		OlympicService.getInstance().release(app);
		server.stop();
	}

	@Test
	public void moreTabShowsMyCardOpensItsScreensAndLogsOut() {
		Category me = Await.signUp("morefan");
		FavoriteManager.getInstance(app).add(me);
		MoreItemsActivity more = Robolectric.buildActivity(MoreItemsActivity.class).setup().get();
		TextView nick = more.findViewById(R.id.nickname);
		Await.until(() -> "morefan".contentEquals(nick.getText()));

		int[] rows = {R.id.sets, R.id.themelayout, R.id.readmodelayout, R.id.abouts, R.id.new_function_relativelayout,
				R.id.myinfos, R.id.feekbacks};
		Class<?>[] screens = {SettingActivity.class, SetThemeActivity.class, ReadingModelActivity.class,
				AboutCaiboActivity.class, NewFunctionActivity.class, PersonalInformationActivity.class, SendblogActivity.class};
		Intent next = null;
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			next = shadowOf(more).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		assertEquals(4, next.getByteExtra("type", (byte) 0));

		more.findViewById(R.id.edit_or_attention_button).performClick();
		assertEquals(EditInfoActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		more.findViewById(R.id.exitcurrunts).performClick();
		confirm();
		assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, FavoriteManager.getInstance(app).keyArray().length);
		assertTrue(more.isFinishing());
	}

	@Test
	public void aProfileTheServerRefusesShowsItsMessage() {
		Category ghost = new Category();
		ghost.key = "404";
		ghost.title = "ghost";
		app.setAccount(ghost);
		MoreItemsActivity more = Robolectric.buildActivity(MoreItemsActivity.class).setup().get();
		Await.until(() -> more.progressDialog == null);
		assertEquals("获取用户数据失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingAccountLogsInToTheNextSavedOne() {
		for (String name : new String[] {"secondacct", "firstacct"}) {
			Category account = Await.signUp(name);
			account.icon = "secret1";
			FavoriteManager.getInstance(app).add(account);
		}
		MoreItemsActivity more = Robolectric.buildActivity(MoreItemsActivity.class).setup().get();
		Await.until(() -> more.progressDialog == null);
		more.findViewById(R.id.exitcurrunts).performClick();
		confirm();
		Await.until(() -> "secondacct".equals(app.getAccount().title));
		assertEquals(MainTabActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, FavoriteManager.getInstance(app).keyArray().length);
		Await.until(() -> OlympicService.getInstance().getItems() != null);
	}

	@Test
	public void updateCheckDownloadsTheNewerClientAndHandsItToTheInstaller() {
		Await.signUp("updater");
		MoreItemsActivity more = Robolectric.buildActivity(MoreItemsActivity.class).setup().get();
		Await.until(() -> more.progressDialog == null);
		more.findViewById(R.id.checkupdate).performClick();
		assertEquals("正在检测新版本，请稍等", ShadowToast.getTextOfLatestToast());
		Await.until(() -> "重要升级提醒".equals(dialogTitle()));
		confirm();

		Await.until(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("olympic.apk", apk.getName());
		assertTrue(apk.length() > 0);

		// Once the stand-in knows no newer client, the check says so.
		server.latestClient("1.0");
		more.findViewById(R.id.checkupdate).performClick();
		Await.until(() -> "软件更新".equals(dialogTitle()));
		assertEquals("当前版本:1.0,\n已是最新版,无需更新!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void settingsStoreQualityToneCheckIntervalAndClearCaches() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.high)).isChecked());
		settings.findViewById(R.id.low).performClick();
		assertEquals("loe_image", SettingsStore.getString2(settings, "ImagedefauQualityStr"));

		settings.findViewById(R.id.SendNoticRelativeLayout).performClick();
		assertEquals(PushSettingActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Every 5 minutes, then off.
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		settings.findViewById(R.id.MessageAlertRelativeLayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(300000, alarm.interval);
		assertEquals(CheckLatestService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		settings.findViewById(R.id.MessageAlertRelativeLayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertNull(alarms.getNextScheduledAlarm());
		assertFalse(app.isCheckServiceRunning());

		File cached = new File(new File(app.getCacheDir(), "cache"), "head.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.ClearImageRelativeLayout).performClick();
		confirm();
		Await.until(() -> "缓存清空完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());

		SettingsStore.putString(settings, "search_history", "大乐透");
		settings.findViewById(R.id.CleanSearchHistoryRelativeLayout).performClick();
		confirm();
		assertNull(SettingsStore.getString2(settings, "search_history"));

		// The tone is kept when leaving through the back button.
		settings.findViewById(R.id.warningToneRelativeLayout).performClick();
		settings.layout.leftButton.performClick();
		assertTrue(SettingsStore.getBoolean2(settings, "WarningTone"));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void themeAndReadingModeAreStoredAndApplied() {
		SetThemeActivity theme = Robolectric.buildActivity(SetThemeActivity.class).setup().get();
		assertTrue(theme.listThemeButton.isChecked());
		theme.findViewById(R.id.RelativeLayout_bubbleTheme).performClick();
		theme = Robolectric.buildActivity(SetThemeActivity.class).setup().get();
		assertTrue(theme.bubbleThemeButton.isChecked());
		assertFalse(theme.listThemeButton.isChecked());
		// A list opened afterwards draws bubbles: no dividers.
		Category me = Await.signUp("bubblefan");
		TimeLineActivity list = Robolectric.buildActivity(TimeLineActivity.class,
				TimeLineActivity.buildUserIntent(app, me.key, me.title)).setup().get();
		assertEquals(0, ((ListView) list.findViewById(R.id.timeline_ListView01)).getDividerHeight());

		ReadingModelActivity reading = Robolectric.buildActivity(ReadingModelActivity.class).setup().get();
		assertTrue(((RadioButton) reading.findViewById(R.id.previewradiobtn)).isChecked());
		reading.findViewById(R.id.textlayout).performClick();
		reading.findViewById(R.id.show_preview_layout).performClick();
		reading = Robolectric.buildActivity(ReadingModelActivity.class).setup().get();
		assertTrue(((RadioButton) reading.findViewById(R.id.textradiobtn)).isChecked());
		assertFalse(((RadioButton) reading.findViewById(R.id.previewradiobtn)).isChecked());
		assertTrue(((CheckBox) reading.findViewById(R.id.preview_on_off_choice)).isChecked());
	}

	@Test
	public void aboutShowsTheVersionAndWhatsNewItsTitle() {
		AboutCaiboActivity about = Robolectric.buildActivity(AboutCaiboActivity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.VersionNumberContext)).getText().toString());
		NewFunctionActivity news = Robolectric.buildActivity(NewFunctionActivity.class).setup().get();
		assertEquals(app.getString(R.string.newfunction_title), news.layout.titleText.getText().toString());
	}

	@Test
	public void newContentCheckCountsAndNotifiesWhatGrew() throws Exception {
		Category star = Await.signUp("starposter");
		Category me = Await.signUp("newsreader");
		MobileApiRequests.addAttention(me.key, star.key).execute();
		MobileApiRequests.saveTopic(star.key, null, "@newsreader 今晚看球", (byte) 0, null, null, 0).execute();
		NotificationManager notices = app.getSystemService(NotificationManager.class);

		// Outside the window the check sends nothing.
		SettingsStore.putString(app, "StartTime", "23:59");
		assertTrue(shadowOf(poll()).isStoppedBySelf());
		assertEquals(0, app.getValue(11));

		SettingsStore.putString(app, "StartTime", "00:00");
		SettingsStore.putString(app, "EndTime", "23:59");
		poll();
		assertEquals(1, app.getValue(5));
		assertEquals(2, app.getValue(11)); // the @ and the unread welcome notice
		Notification notice = shadowOf(notices).getNotification(30);
		assertEquals("有1条新动态", notice.tickerText.toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("home_list", open.getAction());

		// A count that did not grow raises no notification again.
		notices.cancelAll();
		poll();
		assertEquals(0, shadowOf(notices).size());
	}

	@Test
	public void mainTabsArmTheCheck() {
		Await.signUp("tabsuser");
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Intent started = shadowOf(app).getNextStartedService();
		while (!BackgroundService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
		assertTrue(app.isCheckServiceRunning());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(120000, alarm.interval);
		assertEquals("repeating", shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	/** Runs one check as the alarm starts it, until the service stops itself. */
	private CheckLatestService poll() {
		ServiceController<CheckLatestService> c = Robolectric.buildService(CheckLatestService.class,
				new Intent(app, CheckLatestService.class).setAction("repeating")).create().startCommand(0, 1);
		Await.until(() -> shadowOf(c.get()).isStoppedBySelf());
		return c.get();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || shadowOf(d).getTitle() == null ? null : shadowOf(d).getTitle().toString();
	}

}

package com.sylevo.olympic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.AppInfo;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.ApplicationDownloadService;
import com.sylevo.olympic.service.CheckInstallService;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The app centre jobs: recommended apps, downloading one for coins, installing, the other app's page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppCentreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private Application app;
	private ApplicationDownloadService downloads;

	@Before
	public void setUp() {
		server = StandInServer.start();
		app = CaiboApp.getInstance();
		DownloadManageActivity.downloadDir = folder.getRoot() + "/download/";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The system hands the bound download service to the detail screen.
		downloads = Robolectric.setupService(ApplicationDownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ApplicationDownloadService.class), downloads.onBind(null));
	}

	@After
	public void tearDown() {
		OlympicService.getInstance().release(app);
		server.stop();
	}

	private static AppDetailActivity details(String appId) {
		Intent intent = new Intent(CaiboApp.getInstance(), AppDetailActivity.class).putExtra("appId", appId);
		return Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
	}

	/** The coin balance the app list reports for the account. */
	private static String coins(Category account) {
		Await.Reply reply = new Await.Reply();
		OlympicService.getInstance().queryBriefWithLimit(reply, account.key, 1);
		Await.until(() -> reply.done);
		AppInfo[] apps = (AppInfo[]) reply.result;
		return apps[apps.length - 1].rewardFee;
	}

	@Test
	public void browseAppsLoadMoreAndOpenOne() {
		Await.signUp("appfan");
		ApplicationListActivity list = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		Await.until(() -> list.items.size() == 3);
		ListView listView = (ListView) list.findViewById(R.id.application_ListView);
		View row = list.adapter.getView(0, null, listView);
		assertEquals("比分直播", ((TextView) row.findViewById(R.id.applicationName)).getText().toString());
		assertEquals("送10彩币", ((TextView) row.findViewById(R.id.caibi)).getText().toString());
		assertEquals("你现在有0彩币", list.caibiView.getText().toString());

		// The last row asks for the next page, which is empty: the list stays as it was.
		listView.performItemClick(row, 2, 0);
		Await.until(() -> list.page == 2 && !list.loadingDialog.isShowing());
		assertEquals(3, list.items.size());

		listView.performItemClick(row, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("appId"));
		ActivityController<AppDetailActivity> shown = Robolectric.buildActivity(AppDetailActivity.class, open).setup();
		AppDetailActivity detail = shown.get();
		Await.until(() -> "比分直播".contentEquals(detail.nameView.getText()));
		assertEquals("下载奖励10彩币", detail.caibiButton.getText().toString());
		assertEquals("实时比分、进球提醒和赛事资料。", detail.introView.getText().toString());
		assertTrue(detail.sizeView.getText().toString().endsWith("M"));
		shown.pause().stop();
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(detail));
	}

	@Test
	public void downloadAnAppForCoins() throws Exception {
		Category account = Await.signUp("coinfan");
		AppDetailActivity detail = details("2");
		Await.until(() -> detail.downloadService != null && detail.nameView.getText().length() > 0);
		detail.findViewById(R.id.download).performClick();
		assertTrue(detail.isFinishing());

		File apk = new File(DownloadManageActivity.downloadDir + "helper.apk");
		Await.until(() -> apk.isFile() && downloads.isIdle());
		Intent check = shadowOf(app).getAllStartedServices().stream()
				.filter(i -> CheckInstallService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
		assertEquals("helper.apk", check.getStringExtra("fileName"));
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("已完成:helper.apk", shadowOf(notices).getAllNotifications().get(0).tickerText.toString());

		// Once the installed app runs, the install check earns the reward.
		installed(apk, "com.example.helper", "彩票助手");
		ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
		running.processName = "com.example.helper";
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running));
		CheckInstallService.verifyTimeoutMillis = 5000;
		Robolectric.buildService(CheckInstallService.class, check).create().startCommand(0, 1);
		Await.until(() -> "5".equals(coins(account)));
	}

	@Test
	public void missingAppAndRefusedCheck() {
		Await.signUp("nofan");
		details("99").findViewById(R.id.download).performClick();
		Await.until(() -> "该应用不存在".equals(ShadowToast.getTextOfLatestToast()));

		Category stranger = new Category();
		stranger.key = "no-such-user";
		CaiboApp.getInstance().setAccount(stranger);
		details("1").findViewById(R.id.download).performClick();
		Await.until(() -> app.getString(R.string.validate_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The package manager reads the archive as the given app. */
	private void installed(File apk, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
	}

	@Test
	public void installADownloadedPackage() throws Exception {
		File apk = new File(DownloadManageActivity.downloadDir + "helper.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		installed(apk, "com.example.helper", "彩票助手");
		SettingsStore.putString(app, "helper.apk", "77");

		DownloadManageActivity manage = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
		ListView listView = (ListView) manage.findViewById(R.id.download_listview);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("彩票助手", ((TextView) row.findViewById(R.id.download_app_name)).getText().toString());
		listView.performItemClick(row, 0, 0);

		Intent check = shadowOf(manage).getNextStartedService();
		assertEquals("77", check.getStringExtra("msg_code"));
		Intent install = shadowOf(manage).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void otherAppFromItsDownloadPage() {
		DownLoadCp365Activity page = Robolectric.buildActivity(DownLoadCp365Activity.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wbv_downcp365);
		assertEquals("http://m.download.example/aoyun/app.jsp", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getDownloadListener().onDownloadStart("http://m.download.example/aoyun/cp365.apk",
				"", "", "application/vnd.android.package-archive", 100);
		Intent handed = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, handed.getAction());
		assertEquals("http://m.download.example/aoyun/cp365.apk", handed.getDataString());
	}
}

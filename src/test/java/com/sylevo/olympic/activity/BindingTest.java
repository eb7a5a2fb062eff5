package com.sylevo.olympic.activity;

import static com.sylevo.olympic.activity.AccountsTest.alert;
import static com.sylevo.olympic.activity.AccountsTest.next;
import static com.sylevo.olympic.activity.AccountsTest.register;
import static com.sylevo.olympic.activity.AccountsTest.toast;
import static com.sylevo.olympic.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;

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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Binding a phone and an email, and signing in with Sina Weibo through the bind page. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
	@Before
	public void setUp() {
		AccountsTest.server = StandInServer.start();
	}

	@After
	public void tearDown() {
		OlympicService.getInstance().release(CaiboApp.getInstance());
		FavoriteManager.release();
		AccountsTest.server.stop();
	}


	/** Asks for a code, refuses a wrong one, then binds with the code the stand-in sent. */
	static void bindPhone(BindActivity a, String phone) {
		a.findViewById(R.id.titleBtnRight).performClick();
		assertEquals(a.getString(R.string.notgetcode), alert());
		a.findViewById(R.id.mobilebindBut).performClick();
		assertEquals(a.getString(R.string.phonenumnull), alert());
		type(a, R.id.PhoneEdit1, phone);
		a.findViewById(R.id.mobilebindBut).performClick();
		toast(a, R.string.passcode_secceed);
		type(a, R.id.checkCode, "000000");
		a.findViewById(R.id.titleBtnRight).performClick();
		Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		String sent = AccountsTest.server.outbox().get(AccountsTest.server.outbox().size() - 1);
		type(a, R.id.checkCode, sent.substring(sent.indexOf(": ") + 2));
		a.findViewById(R.id.titleBtnRight).performClick();
		toast(a, R.string.mobilebind_succeed);
	}

	@Test
	public void bindStatusPhoneAndEmail() {
		next(register("binder", "abc123x"));
		BindAccountActivity status = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		TextView mobileText = status.findViewById(R.id.mobileBindTextView);
		assertEquals(status.getString(R.string.bind_mobile), mobileText.getText().toString());

		Intent phone = new Intent().putExtra("bind", "mobilebind").putExtra("usernamee", "binder");
		BindActivity mobile = Robolectric.buildActivity(BindActivity.class, phone).setup().get();
		bindPhone(mobile, "13812345678");
		assertEquals(BindAccountActivity.class.getName(), next(mobile));

		Intent mail = new Intent().putExtra("bind", "emailbind").putExtra("usernamee", "binder");
		BindActivity email = Robolectric.buildActivity(BindActivity.class, mail).setup().get();
		type(email, R.id.emailEdit1, "binder@mail");
		email.findViewById(R.id.sendButs).performClick();
		assertEquals(email.getString(R.string.emailwrong), alert());
		type(email, R.id.emailEdit1, "binder@mail.example");
		email.findViewById(R.id.sendButs).performClick();
		toast(email, R.string.emailbind_succeed);

		status = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		String bound = status.getString(R.string.bind_successful);
		assertEquals(bound, ((TextView) status.findViewById(R.id.mobileBindTextView)).getText().toString());
		assertEquals(bound, ((TextView) status.findViewById(R.id.emailBindTextView)).getText().toString());
		status.findViewById(R.id.finishButton).performClick();
		assertEquals(GuideActivity.class.getName(), next(status));
	}

	/** The bind page as the web view would show it: the user authorises as wbName, the page redirects. */
	static String authorise(BindSinaActivity a, String wbName) throws Exception {
		WebView web = a.findViewById(R.id.bind_sina_webview);
		URL page = new URL(shadowOf(web).getLastLoadedUrl() + "&wb_name=" + wbName);
		HttpURLConnection c = (HttpURLConnection) page.openConnection();
		String html;
		try (InputStream in = c.getInputStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		int at = html.indexOf("url=") + 4;
		String callback = html.substring(at, html.indexOf('"', at));
		shadowOf(web).getWebViewClient().onPageFinished(web, callback);
		return callback;
	}

	@Test
	public void sinaSignUpThenSignInThenSyncSetting() throws Exception {
		BindSinaActivity first = Robolectric.buildActivity(BindSinaActivity.class).setup().get();
		authorise(first, "weiboA");
		Intent finish = shadowOf(first).getNextStartedActivity();
		assertEquals("weiboA", finish.getStringExtra("wb_name"));

		BindSinaFinishInformation info = Robolectric.buildActivity(BindSinaFinishInformation.class, finish).setup().get();
		type(info, R.id.bind_sina_nickname, "sinafan");
		((CheckBox) info.findViewById(R.id.syn_setting_checkbox)).setChecked(true);
		info.findViewById(R.id.bind_sina_nickname_ok).performClick();
		assertEquals(MainTabActivity.class.getName(), next(info));
		assertEquals("sinafan", CaiboApp.getInstance().getAccount().title);

		CaiboApp.getInstance().setAccount(null);
		BindSinaActivity again = Robolectric.buildActivity(BindSinaActivity.class).setup().get();
		authorise(again, "weiboA");
		assertEquals(MainTabActivity.class.getName(), next(again));
		assertEquals("sinafan", CaiboApp.getInstance().getAccount().title);

		BindSinaSynSettingActivity sync = Robolectric.buildActivity(BindSinaSynSettingActivity.class).setup().get();
		Await.until(() -> sync.syncSwitch.isChecked());
		assertEquals(sync.getString(R.string.open), sync.syncSwitchText.getText().toString());
		sync.syncSwitch.setChecked(false);
		sync.findViewById(R.id.titleBtnLeft).performClick();
		toast(sync, R.string.set_successful);
		assertTrue(sync.isFinishing());

		BindSinaSynSettingActivity reopened = Robolectric.buildActivity(BindSinaSynSettingActivity.class).setup().get();
		Await.until(() -> reopened.getString(R.string.close).equals(reopened.syncSwitchText.getText().toString()));
	}
}

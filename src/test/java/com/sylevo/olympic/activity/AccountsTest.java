package com.sylevo.olympic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, the steps after it, password recovery, saved accounts and the identity check. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	static StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		OlympicService.getInstance().release(CaiboApp.getInstance());
		FavoriteManager.release();
		server.stop();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String next(Activity a) {
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	static void toast(Activity a, int res) {
		Await.until(() -> a.getString(res).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Registers through the register screen; the new account is stored and current. */
	static RegisterAcitivity register(String name, String pass) {
		RegisterAcitivity a = Robolectric.buildActivity(RegisterAcitivity.class).setup().get();
		type(a, R.id.nameEdit1, name);
		type(a, R.id.passEdit1, pass);
		type(a, R.id.passEditok, pass);
		a.findViewById(R.id.titleBtnRight).performClick();
		return a;
	}

	@Test
	public void registerGoesOnToBinding() {
		RegisterAcitivity a = register("runner1", "abc123x");
		assertEquals(BindAccountActivity.class.getName(), next(a));
		assertEquals("runner1", CaiboApp.getInstance().getAccount().title);
		assertEquals("abc123x", FavoriteManager.getInstance(a).get("runner1").icon);

		register("runner1", "abc123x");
		toast(a, ErrorCodeMapper.getErrorMessageRes(515));
	}

	@Test
	public void registerRulesRefuseWithTheirMessage() {
		RegisterAcitivity a = register("12345", "abc123x");
		assertEquals(a.getString(R.string.username_number_limit), alert());
		register("run-ner", "abc123x");
		assertEquals(a.getString(R.string.username_char_limit), alert());
		register("runner", "123456");
		assertEquals(a.getString(R.string.password_consecutive_number), alert());
		assertEquals(R.string.password_same_number, RegisterAcitivity.checkPassword("777777"));
		assertEquals(R.string.password_upper_case, RegisterAcitivity.checkPassword("Abc123x"));
		assertEquals(R.string.password_char_limit, RegisterAcitivity.checkPassword("abc 23x"));
		assertEquals(R.string.password_length_limit, RegisterAcitivity.checkPassword("ab1x"));
		assertEquals(0, RegisterAcitivity.checkPassword("1abcdef")); // one digit then letters is not a run
		assertTrue(shadowOf(a).peekNextStartedActivity() == null);
	}

	@Test
	public void afterRegisterGuideThenLocationThenWelcome() throws Exception {
		for (int i = 0; i < 8; i++) {
			next(register("star" + i, "abc123x"));
		}
		RegisterAcitivity reg = register("newbie", "abc123x");
		next(reg);
		BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		bind.findViewById(R.id.finishButton).performClick();
		assertEquals(GuideActivity.class.getName(), next(bind));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		TextView first = guide.findViewById(R.id.blog_hot_name_1);
		Await.until(() -> first.getText().toString().startsWith("star"));
		assertEquals(8, guide.items.stream().map(u -> ((UserProfile) u).userId).distinct().count());
		guide.findViewById(R.id.imageview_1).performClick();
		guide.findViewById(R.id.imagebutton_attention).performClick();
		long chosen = guide.items.subList(1, 8).stream().map(u -> ((UserProfile) u).userId).distinct().count();
		assertEquals(AddInfoAcitivity.class.getName(), next(guide));

		AddInfoAcitivity info = Robolectric.buildActivity(AddInfoAcitivity.class).setup().get();
		assertEquals("newbie", ((TextView) info.findViewById(R.id.nicknameText)).getText().toString());
		info.findViewById(R.id.adresslayout).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		info.findViewById(R.id.adresslayout).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(),
				Activity.RESULT_OK, new Intent().putExtra("province", 1).putExtra("city", 1));
		assertFalse(((TextView) info.findViewById(R.id.addresstext1)).getText().toString().isEmpty());
		info.findViewById(R.id.titleBtnRight).performClick();
		assertEquals(PerfectActivity.class.getName(), next(info));
		assertEquals(1, SettingsStore.getInt(info, "province"));

		Category[] saved = com.sylevo.olympic.database.CaiboDao.getInstance().getAccounts(info);
		StandInSession.api("function", "updateUser", "userId", saved[saved.length - 1].key, "signatures", "爱看球");
		PerfectActivity welcome = Robolectric.buildActivity(PerfectActivity.class).setup().get();
		Await.until(() -> welcome.userInfo != null);
		assertEquals("爱看球", welcome.infoText.getText().toString());
		welcome.findViewById(R.id.perfectinfos).performClick();
		assertEquals("爱看球", shadowOf(welcome).getNextStartedActivity().getStringExtra("instruction"));
		assertEquals("newbie", welcome.userInfo.profile.nickname);
		assertEquals(chosen, welcome.userInfo.attention);
		welcome.findViewById(R.id.titleBtnRight).performClick();
		assertEquals(MainTabActivity.class.getName(), next(welcome));
	}

	@Test
	public void recoverPasswordByPhone() {
		next(register("runner2", "abc123x"));
		Intent bindIntent = new Intent().putExtra("bind", "mobilebind").putExtra("usernamee", "runner2");
		BindActivity bind = Robolectric.buildActivity(BindActivity.class, bindIntent).setup().get();
		BindingTest.bindPhone(bind, "13812345678");

		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		find.findViewById(R.id.button1).performClick();
		assertEquals(find.getString(R.string.nullusername), alert());
		type(find, R.id.editText1, "nobody");
		find.findViewById(R.id.button1).performClick();
		toast(find, R.string.nameinexist);
		type(find, R.id.editText1, "runner2");
		find.findViewById(R.id.button1).performClick();
		Await.until(() -> shadowOf(find).peekNextStartedActivity() != null);
		assertEquals("notemail", shadowOf(find).getNextStartedActivity().getStringExtra("isnull"));

		Intent phoneWay = new Intent().putExtra("findpass", "mobileaccount");
		MobileAccount mobile = Robolectric.buildActivity(MobileAccount.class, phoneWay).setup().get();
		type(mobile, R.id.passwdEdit3, "13900000000");
		mobile.findViewById(R.id.findpassok).performClick();
		assertEquals(mobile.getString(R.string.phone_fail), alert());
		type(mobile, R.id.passwdEdit3, "13812345678");
		mobile.findViewById(R.id.findpassok).performClick();
		Await.until(() -> mobile.findViewById(R.id.titleBtnRight).isClickable());
		type(mobile, R.id.passcodeEdit3, "000000");
		mobile.findViewById(R.id.titleBtnRight).performClick();
		Intent reset = shadowOf(mobile).getNextStartedActivity();

		ReSetPasswd wrong = Robolectric.buildActivity(ReSetPasswd.class, reset).setup().get();
		type(wrong, R.id.nameEdit2, "newpass9");
		type(wrong, R.id.passEdit2, "newpass8");
		wrong.findViewById(R.id.titleBtnRight).performClick();
		assertEquals(wrong.getString(R.string.passwdmismathing), alert());
		type(wrong, R.id.passEdit2, "newpass9");
		wrong.findViewById(R.id.titleBtnRight).performClick();
		Await.until(() -> wrong.getString(R.string.code_wrong).equals(alert()));

		String sent = server.outbox().get(server.outbox().size() - 1);
		reset.putExtra("phonecode", sent.substring(sent.indexOf(": ") + 2));
		ReSetPasswd right = Robolectric.buildActivity(ReSetPasswd.class, reset).setup().get();
		type(right, R.id.nameEdit2, "Newpass9");
		type(right, R.id.passEdit2, "Newpass9");
		right.findViewById(R.id.titleBtnRight).performClick();
		assertEquals(right.getString(R.string.password_upper_case), alert());
		type(right, R.id.nameEdit2, "newpass9");
		type(right, R.id.passEdit2, "newpass9");
		right.findViewById(R.id.titleBtnRight).performClick();
		Await.until(() -> shadowOf(right).peekNextStartedActivity() != null);
		Intent login = shadowOf(right).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("runner2", login.getStringExtra("username"));
	}

	@Test
	public void recoverPasswordByEmail() {
		assertEquals("notphone", registerBindEmailAndFind("runner7", "runner7@mail.example").getStringExtra("isnull"));

		Intent mailWay = new Intent().putExtra("findpass", "emailaccount");
		MobileAccount mail = Robolectric.buildActivity(MobileAccount.class, mailWay).setup().get();
		type(mail, R.id.EmailEdit1, "other7@mail.example");
		mail.findViewById(R.id.emailbindBut).performClick();
		assertEquals(mail.getString(R.string.emailmismaching), alert());
		type(mail, R.id.EmailEdit1, "runner7@mail.example");
		mail.findViewById(R.id.emailbindBut).performClick();
		Await.until(() -> mail.findViewById(R.id.titleBtnRight).isClickable());
		assertTrue(server.outbox().get(server.outbox().size() - 1).startsWith("runner7@mail.example: "));
		mail.findViewById(R.id.titleBtnRight).performClick();
		assertEquals(EmailForgotPassword.class.getName(), next(mail));
		EmailForgotPassword sent = Robolectric.buildActivity(EmailForgotPassword.class).setup().get();
		sent.findViewById(R.id.titleBtnRight).performClick();
		assertEquals("runner7", shadowOf(sent).getNextStartedActivity().getStringExtra("username"));

		// A short address is masked too.
		registerBindEmailAndFind("runner9", "r9@q.cn");
		MobileAccount shortMail = Robolectric.buildActivity(MobileAccount.class, mailWay).setup().get();
		assertEquals("r9@q.*****", ((TextView) shortMail.findViewById(R.id.emailtexts1)).getText().toString());
	}

	/** Registers name, binds the email to it and asks the find-password screen for it; returns the screen it opens. */
	private static Intent registerBindEmailAndFind(String name, String email) {
		next(register(name, "abc123x"));
		Intent bindIntent = new Intent().putExtra("bind", "emailbind").putExtra("usernamee", name);
		BindActivity bind = Robolectric.buildActivity(BindActivity.class, bindIntent).setup().get();
		type(bind, R.id.emailEdit1, email);
		bind.findViewById(R.id.sendButs).performClick();
		toast(bind, R.string.emailbind_succeed);
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, R.id.editText1, name);
		find.findViewById(R.id.button1).performClick();
		Await.until(() -> shadowOf(find).peekNextStartedActivity() != null);
		return shadowOf(find).getNextStartedActivity();
	}

	@Test
	public void savedAccountsSwitchAddAndRemove() throws Exception {
		next(register("runner3", "abc123x"));
		next(register("runner4", "abc123x"));
		Category noPass = new Category();
		noPass.key = "k5";
		noPass.title = "runner5";
		FavoriteManager.getInstance(CaiboApp.getInstance()).add(noPass);

		AccountManageActivity a = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		assertTrue(a.accountAdapter.accounts.containsAll(java.util.Arrays.asList("runner3", "runner4", "runner5")));
		ListView rows = a.findViewById(R.id.listview);
		assertEquals("", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.account_tag)).getText().toString()); // no row is marked current
		int at3 = a.accountAdapter.accounts.indexOf("runner3");
		a.onItemClick(null, null, at3, at3);
		assertEquals(MainTabActivity.class.getName(), next(a));
		assertEquals("runner3", CaiboApp.getInstance().getAccount().title);

		int at5 = a.accountAdapter.accounts.indexOf("runner5");
		a.onItemClick(null, null, at5, at5);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("runner5", login.getStringExtra("username"));
		LoginActivity asked = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals("runner5", ((TextView) asked.findViewById(R.id.UserName)).getText().toString());

		a.editButton.performClick();
		tapDelete(a, "runner4");
		assertFalse(a.accountAdapter.accounts.contains("runner4"));
		assertFalse(FavoriteManager.getInstance(a).contains("runner4"));
		tapDelete(a, "runner3");
		assertEquals(LoginActivity.class.getName(), next(a));

		StandInSession.register("runner8");
		a.findViewById(R.id.addaccount).performClick();
		assertEquals(AddAccountActitvity.class.getName(), next(a));
		AddAccountActitvity add = Robolectric.buildActivity(AddAccountActitvity.class).setup().get();
		type(add, R.id.UserName, "runner5");
		type(add, R.id.PassWord, "abc123x");
		add.findViewById(R.id.loginss).performClick();
		toast(add, R.string.accountexist);
		type(add, R.id.UserName, "runner8");
		type(add, R.id.PassWord, "secret1");
		add.findViewById(R.id.loginss).performClick();
		assertEquals(MainTabActivity.class.getName(), next(add));
		assertEquals("runner8", CaiboApp.getInstance().getAccount().title);
		assertEquals("secret1", FavoriteManager.getInstance(add).get("runner8").icon);
	}

	/** Taps a row's delete button (edit mode) and OK in the screen's confirm dialog. */
	private static void tapDelete(AccountManageActivity a, String name) {
		ListView list = a.findViewById(R.id.listview);
		list.getAdapter().getView(a.accountAdapter.accounts.indexOf(name), null, list).findViewById(R.id.accmgrdelete).performClick();
		assertEquals(a.getString(R.string.confirm_delete), alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void identityCheckRefusesBadFieldsThenIsStored() {
		next(register("runner6", "abc123x"));
		SettingsStore.saveBoolean(CaiboApp.getInstance(), "authentication", true);
		AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		a.findViewById(R.id.authentication_btn).performClick();
		toast(a, R.string.realname_null_toast);
		type(a, R.id.authentication_editText_realname, "Li Lei");
		type(a, R.id.authentication_editText_IDCard_number, "11010519491231002X");
		type(a, R.id.authentication_editText_celphonenum, "13812345678");
		a.findViewById(R.id.authentication_btn).performClick();
		toast(a, R.string.realname_error_toast);
		type(a, R.id.authentication_editText_realname, "李雷");
		type(a, R.id.authentication_editText_IDCard_number, "110105194912310021");
		a.findViewById(R.id.authentication_btn).performClick();
		toast(a, R.string.idcardnum_error_toast);
		type(a, R.id.authentication_editText_IDCard_number, "11010519491231002X");
		type(a, R.id.authentication_editText_celphonenum, "12345");
		a.findViewById(R.id.authentication_btn).performClick();
		toast(a, R.string.cellphonenum_error_toast);
		type(a, R.id.authentication_editText_celphonenum, "13812345678");
		a.findViewById(R.id.authentication_btn).performClick();
		Await.until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertFalse(SettingsStore.getBoolean(a, "authentication"));
	}
}

package com.sylevo.olympic;

import com.sylevo.olympic.activity.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TabHost;

import com.sylevo.olympic.activity.LoginActivity;
import com.sylevo.olympic.activity.MainTabActivity;
import com.sylevo.olympic.activity.SettingsStore;
import com.sylevo.olympic.activity.TimeLineActivity;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;
import com.zentarex.common.net.RequestCallback;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, login, the main tabs, from the launcher activity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashRegistersTheDeviceOnceUpdatesTheImageAndOpensLogin() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CaiboActivity splash = Robolectric.buildActivity(CaiboActivity.class).setup().get();
        assertEquals(R.drawable.loading, shadowOf(splash.findViewById(R.id.linearLayout_loading).getBackground()).getCreatedFromResId());
        Await.until(() -> "1".equals(SettingsStore.getString2(splash, "new_maccode"))
                && "1".equals(SettingsStore.getString2(splash, "loadimage_version")));
        assertEquals(1, server.devices());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        server.stop();
        server = StandInServer.start();
        CaiboActivity again = Robolectric.buildActivity(CaiboActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) again.findViewById(R.id.linearLayout_loading).getBackground()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(CaiboActivity.getPhotoDirectory(again.getPackageName()) + "loading.jpg")));
        long end = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > end);
        assertEquals(0, server.devices());
    }

    @Test
    public void logsInWithNameAndPassword() {
        register("runner", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.notnull), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        typeAndLogin(login, "runner", "wrong-pw");
        Await.until(() -> login.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));

        typeAndLogin(login, "runner", "secret1");
        Await.until(() -> CaiboApp.getInstance().getAccount() != null);
        assertEquals("runner", CaiboApp.getInstance().getAccount().title);
        Await.until(() -> SettingsStore.getBoolean2(login, "authentication")); // not verified: asked before posting
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void picksASavedAccountAndLogsInAutomaticallyAtStart() {
        register("keeper", "secret2");
        typeAndLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "keeper", "secret2");
        Await.until(() -> CaiboApp.getInstance().getAccount() != null);
        CaiboApp.getInstance().setAccount(null);
        nextStarted();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = again.findViewById(R.id.PassWord);
        assertEquals("secret2", password.getText().toString());
        password.setText("");
        AutoCompleteTextView name = again.findViewById(R.id.UserName);
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("secret2", password.getText().toString());

        Await.until(() -> CaiboApp.getInstance().getAccount() != null);
        assertEquals("keeper", CaiboApp.getInstance().getAccount().title);
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void browsesThePlazaAndFamousBlogsWithoutLoggingIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.blogpzza).performClick();
        Intent plaza = nextStarted();
        assertEquals(TimeLineActivity.class.getName(), plaza.getComponent().getClassName());
        assertEquals(18, plaza.getByteExtra("timeline", (byte) 0));
        login.findViewById(R.id.famousblog).performClick();
        Intent famous = nextStarted();
        assertEquals(8, famous.getByteExtra("timeline", (byte) 0));
        assertEquals("mrcb", famous.getStringExtra("other_key"));
        assertTrue(!Robolectric.buildActivity(TimeLineActivity.class, plaza).setup().get().isFinishing());
    }

    @Test
    public void movesBetweenTheMainTabsAndLeavesWithBackAndConfirm() {
        register("walker", "secret3");
        typeAndLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "walker", "secret3");
        Await.until(() -> CaiboApp.getInstance().getAccount() != null);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals("qinghaiweibo_tab", host.getCurrentTabTag());
        String[][] radios = {{"radio_button2", "score_tab"}, {"radio_button5", "lottery_tab"},
                {"radio_button4", "setting_tab"}, {"radio_button0", "weibo_tab"}};
        for (String[] r : radios) {
            tabs.findViewById(tabs.getResources().getIdentifier(r[0], "id", tabs.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(r[1], host.getCurrentTabTag());
        }

        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tabs.getString(R.string.confirm_exit), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.isFinishing());
    }

    private static void typeAndLogin(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.UserName)).setText(name);
        ((EditText) login.findViewById(R.id.PassWord)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void register(String name, String password) {
        AtomicBoolean done = new AtomicBoolean();
        OlympicService.getInstance().querySimple(name, password, new RequestCallback() {
            @Override
            public void postEvent(int code, int type, int param, Object result) {
                done.set(true);
            }

            @Override
            public void postEventAlt(int code, int type, int param, Object result) {
                throw new AssertionError("register failed: " + code);
            }
        });
        Await.until(done::get);
    }

}

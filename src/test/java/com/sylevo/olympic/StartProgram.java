package com.sylevo.olympic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.sylevo.olympic.activity.LoginActivity;
import com.sylevo.olympic.activity.MainTabActivity;
import com.sylevo.olympic.activity.MoreItemsActivity;
import com.sylevo.olympic.activity.ScoreLiveHallActivity;
import com.sylevo.olympic.activity.TimeLineActivity;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.stub.StandInServer;
import com.zentarex.common.net.RequestCallback;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program: the stand-in server on loopback, then the launcher activity under Robolectric,
 * splash to login to the main tabs, printing what each screen shows. Run with
 * {@code mvn -B -q test -Dtest=StartProgram}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        StandInServer server = StandInServer.start();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Activity splash = Robolectric.buildActivity(CaiboActivity.class).setup().get();
            show("splash", splash);
            idle(3000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            show("login", login);

            // a user to log in with, made through the app's own register request
            final boolean[] made = new boolean[1];
            OlympicService.getInstance().querySimple("visitor", "visitor1", new RequestCallback() {
                public void postEvent(int code, int type, int param, Object result) {
                    made[0] = true;
                }

                public void postEventAlt(int code, int type, int param, Object result) {
                    made[0] = true;
                }
            });
            for (int i = 0; i < 250 && !made[0]; i++) {
                idle(20);
            }
            ((EditText) login.findViewById(R.id.UserName)).setText("visitor");
            ((EditText) login.findViewById(R.id.PassWord)).setText("visitor1");
            System.out.println("[login] log in as visitor");
            login.findViewById(R.id.login).performClick();
            for (int i = 0; i < 250 && CaiboApp.getInstance().getAccount() == null; i++) {
                idle(20);
            }
            System.out.println("[login] toast: " + ShadowToast.getTextOfLatestToast());
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
            TabHost host = tabs.getTabHost();
            // the bottom radios, as a user taps them; Robolectric can't run a TabActivity's embedded
            // activities, so each tab's screen is started here from the intent MainTabActivity gives it
            int[] radios = {R.id.radio_button1, R.id.radio_button0, R.id.radio_button2, R.id.radio_button5,
                    R.id.radio_button4};
            Intent[] screens = {TimeLineActivity.buildWatchIntent(tabs), TimeLineActivity.buildWeiboIntent(tabs),
                    new Intent(tabs, ScoreLiveHallActivity.class), TimeLineActivity.buildLotteryIntent(tabs),
                    new Intent(tabs, MoreItemsActivity.class)};
            for (int i = 0; i < radios.length; i++) {
                TextView radio = tabs.findViewById(radios[i]);
                radio.performClick();
                Activity screen = Robolectric.buildActivity(activityClass(screens[i]), screens[i]).setup().get();
                idle(2000);
                show("tab " + radio.getText() + " (" + host.getCurrentTabTag() + ")", screen);
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets Robolectric's clock run while the stand-in answers on its own threads. */
    private static void idle(long millis) {
        for (long done = 0; done < millis; done += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void show(String screen, Activity activity) {
        show(screen + " " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void show(String screen, View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("[" + screen + "]" + text);
    }

    private static void collect(View v, StringBuilder into) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}

package com.sylevo.olympic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.activity.MainTabActivity;
import com.sylevo.olympic.activity.MessageForwardingHandler;
import com.sylevo.olympic.activity.ScoreLiveHallActivity;
import com.sylevo.olympic.activity.SettingsStore;
import com.sylevo.olympic.activity.TimeLineActivity;
import com.zentarex.common.util.log.AppLog;

import java.util.Date;

/**
 * 后台新消息提醒线程
 */
public class CheckLatestService extends Service implements Runnable {

    // Last polled counts of slots 1, 5, 6, 7, 10, 18, 19, 20-28 and 30, in that order (A to Q).
    public static int reservedIntA = 0;
    public static int reservedIntB = 0;
    public static int reservedIntC = 0;
    public static int reservedIntD = 0;
    public static int reservedIntE = 0;
    public static int reservedIntF = 0;
    public static int reservedIntG = 0;
    public static int reservedIntH = 0;
    public static int reservedIntI = 0;
    public static int reservedIntJ = 0;
    public static int reservedIntK = 0;
    public static int reservedIntL = 0;
    public static int reservedIntM = 0;
    public static int reservedIntN = 0;
    public static int reservedIntO = 0;
    public static int reservedIntP = 0;
    public static int reservedIntQ = 0;
    private Thread workerThread = null;
    private MessageForwardingHandler listener =
            new LatestMessageHandler(this);

    public final void showNotification(int notifyId, int count) {
        Intent intent = null;
        String message = null;

        if (count <= 0) {
            return;
        }

        switch (notifyId) {
            case 0:
                intent =
                        TimeLineActivity.buildOtherIntent(this,
                                "zxdt");
                intent.setData(Uri.parse("custom://"
                        + System.currentTimeMillis()));
                message = getResources().getString(R.string.new_latest_msg);
                break;
            case 1:
                intent = TimeLineActivity.buildLotteryIntent(this);
                intent.setData(Uri.parse("custom://"
                        + System.currentTimeMillis()));
                message = getResources().getString(R.string.new_lottery_msg);
                break;
            case 8:
                if (SettingsStore.getBoolean2(
                        this, "Home")) {
                    intent = new Intent(this, MainTabActivity.class);
                    intent.setAction("home_list");
                    intent.setData(Uri.parse("custom://"
                            + System.currentTimeMillis()));
                    message =
                            getResources().getString(R.string.new_tweet_msg);
                } else {
                    return;
                }
                break;
            case 3:
                intent = TimeLineActivity.buildOtherIntent(this, "gfzz");
                intent.setData(Uri.parse("custom://"
                        + System.currentTimeMillis()));
                message = getResources().getString(R.string.new_org_msg);
                break;
            case 4:
                intent =
                        TimeLineActivity.buildOtherIntent(this,
                                "mrcb");
                intent.setData(Uri.parse("custom://"
                        + System.currentTimeMillis()));
                message = getResources().getString(R.string.new_famous_msg);
                break;
            case 9:

                break;
            case 10:

                break;
            case 16:

                break;
            case 19:
                if (SettingsStore.getBoolean2(this, "zj")) {
                    intent = new Intent(this, MainTabActivity.class);
                    intent.setAction("awoke_list");
                    intent.setData(Uri.parse("custom://"
                            + System.currentTimeMillis()));
                    message = getResources().getString(R.string.new_awoke_msg);
                } else {
                    return;
                }
                break;
            case 6:

                break;
            case 5:

                break;
            case 7:

                break;
            case 18:
                intent = new Intent(this, ScoreLiveHallActivity.class);
                message = getResources().getString(R.string.new_awoke_msg);
                intent.setData(Uri.parse("custom://"
                        + System.currentTimeMillis()));
                break;
            case 27:
                if (SettingsStore.getBoolean2(
                        this, "zckj")) {
                    intent =
                            TimeLineActivity.buildLotteryKeyIntent(this, "zckj");
                    intent.setData(Uri.parse("custom://"
                            + System.currentTimeMillis()));
                    message = getResources().getString(R.string.new_zucai);
                } else {
                    return;
                }
                break;
            case 23:
                if (SettingsStore.getBoolean2(
                        this, "qxckj")) {
                    intent =
                            TimeLineActivity.buildLotteryKeyIntent(this, "qxckj");
                    intent.setData(Uri.parse("custom://"
                            + System.currentTimeMillis()));
                    message = getResources().getString(R.string.new_qixingcai);
                } else {
                    return;
                }
                break;
            case 25:
                if (SettingsStore.getBoolean2(
                        this, "pskj")) {
                    intent =
                            TimeLineActivity.buildLotteryKeyIntent(this, "pskj");
                    intent.setData(Uri.parse("custom://"
                            + System.currentTimeMillis()));
                    message = getResources().getString(R.string.new_pailiesan);
                } else {
                    return;
                }
                break;
            case 26:
                if (SettingsStore.getBoolean2(
                        this, "eekj")) {
                    intent =
                            TimeLineActivity.buildLotteryKeyIntent(this, "eekj");
                    intent.setData(Uri.parse("custom://"
                            + System.currentTimeMillis()));
                    message = getResources().getString(R.string.new_22xuan5);
                } else {
                    return;
                }
                break;
            case 24:
                if (SettingsStore.getBoolean2(
                        this, "dltkj")) {
                    intent =
                            TimeLineActivity.buildLotteryKeyIntent(this, "dltkj");
                    intent.setData(Uri.parse("custom://"
                            + System.currentTimeMillis()));
                    message = getResources().getString(R.string.new_daletou);
                } else {
                    return;
                }
                break;
            case 17:

                break;
            case 30: {
                intent = new Intent(this, MainTabActivity.class);
                intent.setAction("home_list");
                SettingsStore.putBoolean(getApplicationContext(),
                        "qinghaineedrefresh", true);
                intent.setData(Uri.parse("custom://"
                        + System.currentTimeMillis()));
                CaiboApp caiboApp = CaiboApp.getInstance();
                if (caiboApp.getString(R.string.SWITCHCODE).equals("1")
                        || caiboApp.getString(R.string.SWITCHCODE)
                        .equals("2")) {
                    message = getResources().getString(R.string.new_news);
                } else {
                    message = getResources().getString(R.string.new_qinghainews);
                }
            }
        }
        if (intent == null) {
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        message = message.replace("%d", String.valueOf(count));

        Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        if (18 == notifyId) {
            notification.sound = Uri.parse("android.resource://com.sylevo.olympic/2131034113");
        } else if (SettingsStore.getBoolean2(this,
                "WarningTone")) {
            notification.sound = Uri.parse("android.resource://com.sylevo.olympic/2131034116");
        }

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this,
                getResources().getString(R.string.app_name), message, pendingIntent);

        ((CaiboApp) CaiboApp.getInstance()).getNotificationManager().notify(notifyId, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (workerThread == null) {
            workerThread = new Thread(this);
            workerThread.start();
        }
    }

    @Override
    public void onDestroy() {
        workerThread = null;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        AppLog.debug("CheckLatestService", "CheckLatestService onStart");
        if (intent == null) {
            AppLog.debug("CheckLatestService", "CheckLatestService onStart intent is null");
            stopSelf(startId);
        } else {
            super.onStart(intent, startId);
        }
    }

    @Override
    public void run() {
        AppLog.debug("CheckLatestService", "run checkLastestService");
        Date currentTime = new Date(System.currentTimeMillis());
        Date compareTime = new Date(System.currentTimeMillis());
        String start =
                SettingsStore.getString2(this, "StartTime");
        boolean inTimeFrame = false;
        if (start == null) {
            compareTime.setHours(0);
        } else {
            String[] s = start.split(":");
            if (s != null && s.length == 2) {
                compareTime.setHours(Integer.parseInt(s[0]));
                compareTime.setMinutes(Integer.parseInt(s[1]));
            }
        }

        if (!currentTime.before(compareTime)) {
            String end =
                    SettingsStore.getString2(this, "EndTime");
            if (end == null) {
                compareTime.setHours(23);
            } else {
                String[] s = end.split(":");
                if (s != null && s.length == 2) {
                    compareTime.setHours(Integer.parseInt(s[0]));
                    compareTime.setMinutes(Integer.parseInt(s[1]));
                }
            }
            if (!currentTime.after(compareTime)) {
                inTimeFrame = true;
            }
        }
        if (inTimeFrame) {
            OlympicService lifecycleService =
                    OlympicService.getInstance();
            lifecycleService.queryDraftList(listener);
        } else {
            stopSelf();
        }
    }
}

package com.sylevo.olympic.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.sylevo.olympic.activity.DownloadManageActivity;
import com.sylevo.olympic.activity.MessageForwardingHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CheckInstallService extends Service {

    String tag = "CheckInstallService";
    private int maxAttempts = 5;
    ConcurrentHashMap pendingTasks = new ConcurrentHashMap();
    MessageForwardingHandler listener = new InstallMessageHandler(this);
    private int nextTaskId;
    public static long verifyTimeoutMillis = 10 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        nextTaskId = 0;
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        List information = new ArrayList();
        String downloadPath =
                DownloadManageActivity.downloadDir;
        PackageInfo pkgInfo =
                getPackageManager().getPackageArchiveInfo(downloadPath + intent.getStringExtra("fileName"),
                        PackageManager.GET_ACTIVITIES);
        information.add(pkgInfo.packageName);
        information.add(intent.getStringExtra("msg_code"));
        pendingTasks.put(nextTaskId, information);
        final int taskId = nextTaskId;
        List pendingTaskAttr = (List) pendingTasks.get(taskId);
        final String pkgName = (String) pendingTaskAttr.get(0);
        final String msg = (String) pendingTaskAttr.get(1);
        final Thread watcher =
                new ProcessWatcher(this, msg, pkgName, msg, taskId);
        watcher.start();
        nextTaskId++;
        super.onStart(intent, startId);
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

}

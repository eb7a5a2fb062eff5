package com.sylevo.olympic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylevo.olympic.CaiboApp;

/**
 * 后台服务
 */
public class BackgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // 防止重复开启线程，应在后台线程仅开启一次
        CaiboApp application =
                (CaiboApp) getApplicationContext();
        if (!application.isCheckServiceRunning()) {
            application.startCheckService();
        }
    }

}

package com.sylevo.olympic.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.activity.ActivityStack;
import com.sylevo.olympic.activity.DownloadManageActivity;
import com.sylevo.olympic.activity.SettingsStore;
import com.zentarex.util.DeviceInfo;
import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.common.net.base.RequestFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class ApplicationDownloadService extends Service {

    private final IBinder binder = new ServiceBinder(this);
    private String tag = "ApplicationDownloadService";
    private NotificationManager notificationManager;
    private boolean cancelled;
    private HashMap notificationIds = new HashMap();
    private static int nextNotificationId = 100;

    private static HttpRequest openDownloadRequest(
            String url, long rangeMin, long rangeMax) {
        HttpRequest request = RequestFactory.createRequest(url, "GET");
        String rangeString = "bytes=" + rangeMin + "-";
        if (rangeMax > rangeMin)
            rangeString += rangeMax;
        request.setHeader("RANGE", rangeString);
        for (int i = 0; i < 3; i++) {
            try {
                int code = request.execute();
                if (code == 200 || code == 206) {
                    return request;
                }
                Thread.sleep(5000);
                i++;
            } catch (Exception e) {
                try {
                    Thread.sleep(5000);
                } catch (Exception ee) {
                }
            }
        }
        return null;
    }

    static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    final void downloadFile(final String url, final File destFile) {
        Notification customNotification =
                new Notification(R.drawable.download_icon, getFileName(url) + "正在下载中",
                        System.currentTimeMillis());
        customNotification.contentView =
                new RemoteViews(getPackageName(), R.layout.notification_pb);
        customNotification.contentView.setProgressBar(R.id.pb, 100, 0, false);
        Activity currentTopActivity =
                ActivityStack.getInstance().getTopActivity();
        Intent intent =
                new Intent(currentTopActivity, DownloadManageActivity.class);
        customNotification.contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        customNotification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(
                ((Integer) notificationIds.get(url)).intValue(),
                customNotification);

        HttpRequest request = RequestFactory.createRequest(url, "GET");
        InputStream is = null;
        FileOutputStream os = null;
        try {
            int code = request.execute();
            AppLog.debug(tag, "------------first request code:" + code + "---------");
            if (code == 200 || code == 206) {
                long length = request.getContentLength();
                is = request.getInputStream();

                if (is == null) {
                    return;
                }
                AppLog.debug(tag, "------------file size :" + length + "---------");
                os = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int cur = 0, count = 0;
                int old_percent = 0;
                while (cur < length && !cancelled) {
                    try {
                        count = is.read(buffer);
                        if (count == -1) {
                            break;
                        }
                    } catch (IOException e) {
                        // Resume the download from the current position with a ranged request
                        e.printStackTrace();
                        AppLog.debug(tag, "------------Request-Range:" + cur + "---------");
                        try {
                            is.close();
                        } catch (Exception ee) {
                        }
                        is = null;
                        HttpRequest r =
                                openDownloadRequest(url, cur, length);
                        if (r == null) {
                            break;
                        } else {
                            is = r.getInputStream();
                        }
                        continue;
                    }

                    if (count > 0) {
                        os.write(buffer, 0, count);// 写入到本地文件
                        cur += count;
                        int percent = (int) ((long) cur * 100 / length);
                        if (percent < 100 && percent % 10 == 0) {
                            if (percent > old_percent) {
                                customNotification.contentView.setTextViewText(
                                        R.id.down_tv, getFileName(url) + "下载中");
                                customNotification.contentView.setProgressBar(R.id.pb, 100,
                                        percent, false);
                                notificationManager.notify(((Integer) notificationIds.get(url))
                                        .intValue(), customNotification);
                                old_percent = percent;
                            }
                        } else if (percent == 100) {
                            customNotification.contentView.setTextViewText(
                                    R.id.down_tv, "已完成:" + getFileName(url));
                            customNotification.tickerText = "已完成:" + getFileName(url);
                            customNotification.contentView.setProgressBar(R.id.pb, 100, percent,
                                    false);
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(Uri.parse("file://"
                                            + DownloadManageActivity.downloadDir + getFileName(url)),
                                    "application/vnd.android.package-archive");
                            PendingIntent pi = PendingIntent.getActivity(this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            customNotification.contentIntent = pi;
                            notificationManager.notify(((Integer) notificationIds.get(url))
                                    .intValue(), customNotification);

                            String messageCode = SettingsStore.getString2(this, getFileName(url));
                            if (messageCode != null) {
                                Intent checkOverdueServiceIntent =
                                        new Intent(this,
                                                CheckInstallService.class);
                                checkOverdueServiceIntent.putExtra("fileName", getFileName(url));
                                checkOverdueServiceIntent.putExtra("msg_code", SettingsStore.getString2(this, getFileName(url)));
                                startService(checkOverdueServiceIntent);
                            }
                            notificationIds.remove(url);
                        }
                    }
                }
                if (is != null) {
                    is.close();
                }
            }
            if (os != null) {
                os.flush();
                os.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void startDownload(String url, String mCode) {
        SettingsStore.putString(this, getFileName(url), mCode);
        int message = DeviceInfo.checkStorage(getFileName(url), mCode);
        String messageStr = null;
        switch (message) {
            case 1:
                messageStr =
                        (String) getResources()
                                .getText(R.string.sd_card_unuseful);
                break;
            case 2:
                messageStr =
                        (String) getResources().getText(R.string.create_file_fail);
                break;
            case 3:
                messageStr =
                        (String) getResources().getText(R.string.write_fail);
                break;
        }
        if (messageStr != null) {
            Toast.makeText(this, messageStr, Toast.LENGTH_LONG).show();
            return;
        }
        notificationIds.put(url, nextNotificationId);
        nextNotificationId++;
        new DownloadThread(this, url).start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        notificationManager =
                (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        nextNotificationId = 0;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    public final boolean isIdle() {
        return notificationIds.size() <= 0;
    }

    final void downloadRanged(final String url, final File destFile) {
        final int RANGESIZE = 256000;
        Notification customNotification =
                new Notification(R.drawable.download_icon, getFileName(url) + "正在下载中",
                        System.currentTimeMillis());
        customNotification.contentView =
                new RemoteViews(getPackageName(), R.layout.notification_pb);
        customNotification.contentView.setProgressBar(R.id.pb, 100, 0, false);
        Activity currentTopActivity =
                ActivityStack.getInstance().getTopActivity();
        Intent intent =
                new Intent(currentTopActivity, DownloadManageActivity.class);
        customNotification.contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        customNotification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(
                ((Integer) notificationIds.get(url)).intValue(),
                customNotification);

        HttpRequest request =
                openDownloadRequest(url, 0, RANGESIZE);
        if (request == null) {
            return;
        }
        int code = request.getResponseCode();
        if (code == 206 || code == 200) {
            try {
                String range = request.getHeader("Content-Range");
                String filesizeStr = range != null
                        ? range.substring(range.lastIndexOf("/") + 1)
                        : String.valueOf(request.getContentLength());
                int filesize = Integer.valueOf(filesizeStr);

                InputStream is = request.getInputStream();
                FileOutputStream os = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int cur = 0, count = 0;
                while (cur < filesize && !cancelled) {
                    try {
                        count = is.read(buffer);
                    } catch (Exception e) {
                        count = -1;
                    }
                    if (count > 0) {
                        os.write(buffer, 0, count);
                        cur += count;
                        int percent = (int) ((long) cur * 100 / filesize);
                        if (percent < 100 && percent % 10 == 0) {
                            customNotification.contentView.setTextViewText(
                                    R.id.down_tv, getFileName(url) + "下载中");
                            customNotification.contentView.setProgressBar(R.id.pb, 100,
                                    percent, false);
                            notificationManager
                                    .notify(((Integer) notificationIds.get(url))
                                                    .intValue(),
                                            customNotification);
                        } else if (percent == 100) {
                            customNotification.contentView.setTextViewText(
                                    R.id.down_tv, "已完成:" + getFileName(url));
                            customNotification.tickerText = "已完成:" + getFileName(url);
                            customNotification.contentView.setProgressBar(R.id.pb, 100, percent,
                                    false);
                            notificationManager
                                    .notify(((Integer) notificationIds.get(url))
                                                    .intValue(),
                                            customNotification);

                            String messageCode = SettingsStore.getString2(this, getFileName(url));
                            if (messageCode != null) {
                                Intent checkOverdueServiceIntent =
                                        new Intent(this,
                                                CheckInstallService.class);
                                checkOverdueServiceIntent.putExtra("fileName", getFileName(url));
                                checkOverdueServiceIntent.putExtra("msg_code", SettingsStore.getString2(this, getFileName(url)));
                                startService(checkOverdueServiceIntent);
                            }
                            notificationIds.remove(url);
                        }
                    } else if (count == -1 && cur < filesize) {
                        // Current range exhausted: request the next chunk
                        is.close();
                        HttpRequest r =
                                openDownloadRequest(url, cur, cur
                                        + ((filesize - cur > RANGESIZE) ? RANGESIZE
                                        : (filesize - cur)));
                        if (r == null) {
                            return;
                        }
                        is = r.getInputStream();
                    }
                }
                if (is != null) {
                    is.close();
                }
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

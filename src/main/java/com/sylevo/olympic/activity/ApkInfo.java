/*
 * Mutable record of one downloaded package: its icon, names, save path and URL. ApkListAdapter
 * reads appName and url.
 */
package com.sylevo.olympic.activity;

import android.graphics.drawable.Drawable;

final class ApkInfo {
    Drawable icon;
    String appName;
    String fileName;
    String savePath;
    String url;
    private DownloadManageActivity activity;

    ApkInfo(DownloadManageActivity activity) {
        this.activity = activity;
    }
}

/*
 * Handles the cache-clearing result by dismissing and clearing SettingActivity's progress dialog,
 * then showing a toast that the cache is cleared.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

final class ClearCacheHandler extends MessageForwardingHandler {
    private SettingActivity activity;
    
    ClearCacheHandler(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        Toast.makeText(activity, "缓存清空完毕", Toast.LENGTH_LONG).show();
    }
}

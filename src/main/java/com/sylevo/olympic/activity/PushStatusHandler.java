/*
 * Updates SettingActivity after a push-service reply; only messages with what 0 are handled. An
 * arg1 of 363 shows a status-updated toast. An arg1 of 257 closes the second progress dialog if it
 * is showing, clears the field, and shows an alert that push is already active.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

/**
 * 处理推送服务状态返回后的界面更新.
 */
final class PushStatusHandler extends MessageForwardingHandler {

    private SettingActivity activity;
    
    PushStatusHandler(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            switch (msg.arg1) {
            case 363:
                Toast.makeText(activity, R.string.push_status_has_been_updated, Toast.LENGTH_LONG).show();
                break;
            case 257:
                if (257 == msg.arg1) {
                    if (activity.secondProgressDialog != null
                            && activity.secondProgressDialog.isShowing()) {
                        activity.secondProgressDialog.dismiss();
                    }
                    activity.secondProgressDialog = null;
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("您的账号已经激活推送服务")
                            .setNegativeButton(R.string.ok, null)
                            .show();
                }
                break;
            default:
                break;
            }
        }
    }
}

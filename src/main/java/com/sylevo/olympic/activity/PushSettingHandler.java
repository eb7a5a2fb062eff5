/*
 * Handles result messages for PushSettingActivity: what is the return code and arg1 the request
 * code. Only return code 0 is acted on. Code 363 shows a push-status-updated toast. Code 257
 * closes the progress dialog and shows an alert saying push is already active. Every other
 * combination is ignored.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class PushSettingHandler extends MessageForwardingHandler {
    private PushSettingActivity activity;

    PushSettingHandler(PushSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int _returnCode = msg.what;
        int _userCode = msg.arg1;
        if (_returnCode == 0) {
            switch (_userCode) {
                case 363:
                    Toast.makeText(activity, R.string.push_status_has_been_updated, Toast.LENGTH_LONG).show();
                    return;
                case 257:
                    if (msg.arg1 == 257) {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        // Nulled after dismissing, so a later click sees no leftover dialog.
                        activity.progressDialog = null;

                        new AlertDialog.Builder(activity).setTitle("提示")
                                .setMessage("您的账号已经激活推送服务") .setNegativeButton(R.string.ok, null)
                                .show();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}

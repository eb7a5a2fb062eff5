/*
 * Starts a push-service check when clicked.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.sylevo.olympic.service.OlympicService;

final class PushCheckClickListener implements View.OnClickListener {
	final PushSettingActivity activity;

    PushCheckClickListener(PushSettingActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public final void onClick(View v) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Any dialog from an earlier click is closed first, so only one progress dialog is ever
        // held.
        activity.progressDialog = null;

        // The returned request id is stored on the activity, and the result goes to its callback.
        activity.requestId = OlympicService.getInstance().queryDraftList(activity.callback);

        // Shown after the request is queued; cancelling it runs CancelFinishListener2 with this
        // listener.
        activity.progressDialog = ProgressDialog.show(activity, null, "正在检测推送服务.....");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setOnCancelListener(new CancelFinishListener2(this));
    }
}

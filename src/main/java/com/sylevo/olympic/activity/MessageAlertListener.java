/*
 * Stores the index of the chosen message-alert option under "mMessageAlert", closes the dialog,
 * then asks the application to start its check service.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

import com.sylevo.olympic.CaiboApp;

final class MessageAlertListener implements DialogInterface.OnClickListener {
    private SettingActivity activity;

    MessageAlertListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsStore.putInt(activity, "mMessageAlert", which);
        dialog.dismiss();
        ((CaiboApp) activity.getApplicationContext()).startCheckService();
    }
}

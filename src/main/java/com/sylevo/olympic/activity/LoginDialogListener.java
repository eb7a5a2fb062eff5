/*
 * Dialog item handler for the timeline. Choice 0 opens LoginActivity, choice 1 opens
 * RegisterAcitivity, and any other choice does nothing. Both screens are started on top of the
 * activity, which stays open.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener implements DialogInterface.OnClickListener {
    private TimeLineActivity activity;

    LoginDialogListener(TimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent1 = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent1);
                break;

            case 1:
                Intent intent2 = new Intent(activity, RegisterAcitivity.class);
                activity.startActivity(intent2);
                break;
        }
    }
}

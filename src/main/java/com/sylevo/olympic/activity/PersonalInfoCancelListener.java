package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class PersonalInfoCancelListener implements DialogInterface.OnCancelListener {
    /**The bound activity.*/
    private PersonalInformationActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    PersonalInfoCancelListener(PersonalInformationActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        //cancel request
        new CancelRequestListener(activity.requestId);
        // The screen closes right after the request for requestId is handed to
        // CancelRequestListener, so cancelling abandons the whole view.
        activity.finish();
    }
}

package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class PersonalInfoDialogCancelListener implements DialogInterface.OnCancelListener {
    /**The bound activity.*/
    private PersonalInformationActivity activity;

    /**
     * Constructor.
     * @param currentActivity the activity
     */
    PersonalInfoDialogCancelListener(PersonalInformationActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        //cancel request
        new CancelRequestListener(activity.requestId).onCancel(dialog);
        // The screen closes right after the request for requestId is cancelled, so cancelling
        // abandons the whole view.
        activity.finish();
    }
}

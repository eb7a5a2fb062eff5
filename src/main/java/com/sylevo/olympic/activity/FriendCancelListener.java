package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class FriendCancelListener implements DialogInterface.OnCancelListener{

    private FriendActivity activity;

    FriendCancelListener(FriendActivity activity) {
        this.activity = activity;
    }

    /**
     * On cancel, the request id kept in resultCode is handed to a CancelRequestListener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        new CancelRequestListener(activity.resultCode);
    }
}

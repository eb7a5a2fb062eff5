package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class CancelFinishListener2 implements DialogInterface.OnCancelListener {
    private PushCheckClickListener listener;

    CancelFinishListener2(PushCheckClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling cancels the request under requestId and closes the listener's activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        new CancelRequestListener(listener.activity.requestId).onCancel(dialog);
        listener.activity.finish();
    }
}

package com.sylevo.olympic.activity;

import android.content.DialogInterface;

/**
 * On cancel, the pending request is cancelled and the progress indicator is hidden.
 */
final class MoreItemsCancelListener implements DialogInterface.OnCancelListener {
    private MoreItemsActivity activity;
    private final short requestId;

    MoreItemsCancelListener(MoreItemsActivity activity, short requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        new CancelRequestListener(requestId).onCancel(dialog);
        activity.setProgressVisible(false);
    }
}

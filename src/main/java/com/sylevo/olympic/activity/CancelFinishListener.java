/*
 * When a dialog is cancelled, cancels the request identified by SendLetterActivity.requestId
 * through CancelRequestListener, then finishes the activity.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;

final class CancelFinishListener
implements android.content.DialogInterface.OnCancelListener
{
    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // requestId is read at cancel time, not at construction, so it is whatever the activity
        // holds when the dialog is cancelled.
        new CancelRequestListener(activity.requestId).onCancel(dialoginterface);
        activity.finish();
    }

    CancelFinishListener(SendLetterActivity sendletteractivity)
    {
        activity = sendletteractivity;
    }

    private SendLetterActivity activity;
}

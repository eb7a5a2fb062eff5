/*
 * UI-thread handler for the preview screen. Message 100, sent by PreviewTimerTask, hides the
 * controls; other codes go to Handler's default handling.
 */
package com.sylevo.olympic.activity;

import android.os.Handler;
import android.os.Message;

final class PreviewHandler extends Handler {
    private PreviewActivity activity;

    PreviewHandler(PreviewActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.setControlsVisible(false);
                break;
        }
        super.handleMessage(msg);
    }
}

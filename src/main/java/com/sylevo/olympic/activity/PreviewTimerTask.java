/*
 * Timer task that posts message 100 to the preview activity's uiHandler, so the controls are
 * hidden on the UI thread, not the timer thread.
 */
package com.sylevo.olympic.activity;

import java.util.TimerTask;

final class PreviewTimerTask extends TimerTask {
    private PreviewActivity activity;

    PreviewTimerTask(PreviewActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void run() {
        activity.uiHandler.sendEmptyMessage(100);
    }
}

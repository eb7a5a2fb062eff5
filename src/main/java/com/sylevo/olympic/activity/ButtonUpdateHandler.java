/*
 * Handler that copies a count from each message onto a WithNewIconButton; the stored activity is
 * not read here.
 */
package com.sylevo.olympic.activity;

import android.os.Handler;
import android.os.Message;

import com.zentarex.widget.WithNewIconButton;

final class ButtonUpdateHandler extends Handler {
    private TimeLineActivity activity;
    private WithNewIconButton button;

    public ButtonUpdateHandler(TimeLineActivity activity, WithNewIconButton button) {
        super();
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only arg2 is read and what is ignored, so any message posted here sets the count.
        int count = msg.arg2;
        button.setCount(count);
    }

}

/*
 * Processes the result of a profile poll. On success it replaces the service's items with the
 * UserInfo3 array in msg.obj, or clears them when obj is null. On any non-zero code it posts a
 * FetchProfileRunnable for the same category back onto this handler to retry.
 */
package com.sylevo.olympic.activity;

import android.os.Message;

import com.sylevo.olympic.model.UserInfo3;
import com.sylevo.olympic.service.OlympicService;

final class PollHandler extends MessageForwardingHandler {
    final LoginHandler owner;
    private final String category;

    PollHandler(LoginHandler loginHandler, String str) {
        this.owner = loginHandler;
        this.category = str;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (msg.what != 0) {
            // Retry after 30 seconds
            postDelayed(new FetchProfileRunnable(this, this.category), 30000L);
        } else if (msg.obj == null) {
            OlympicService.getInstance().setItems(null);
        } else {
            UserInfo3[] items = (UserInfo3[]) msg.obj;
            OlympicService.getInstance().setItems(items);
        }
    }
}

/*
 * Refreshes the send-blog activity held by its focus listener, recomputing the text count first
 * and then the emoji state.
 */
package com.sylevo.olympic.activity;

final class RefreshRunnable implements Runnable {
    private SendblogFocusListener host;

    RefreshRunnable(SendblogFocusListener sendblogFocusListener) {
        this.host = sendblogFocusListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SendblogActivity.refreshCount(this.host.activity);
        SendblogActivity.refreshEmojiState(this.host.activity);
    }
}

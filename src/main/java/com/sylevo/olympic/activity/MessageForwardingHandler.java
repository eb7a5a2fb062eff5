/*
 * Handler that turns event callbacks into Messages queued on the Looper it was created on; both
 * post methods pack their arguments the same way, and subclasses override handleMessage to act on
 * them.
 */
package com.sylevo.olympic.activity;

import android.os.Handler;
import android.os.Message;

import com.zentarex.common.event.EventCallback;

public class MessageForwardingHandler extends Handler implements EventCallback {
    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void postEvent(int type, int requestId, int param, Object result) {
        // Mapping is by position: the first argument becomes what, the second arg1, the third arg2
        // and result obj, and subclasses read them back from those slots.
        sendMessage(Message.obtain(this, type, requestId, param, result));
    }

    @Override
    public void postEventAlt(int type, int requestId, int param, Object result) {
        sendMessage(Message.obtain(this, type, requestId, param, result));
    }
}

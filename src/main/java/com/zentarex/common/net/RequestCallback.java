package com.zentarex.common.net;

/**
 * Receives a task's outcome on the main thread: postEvent for results, postEventAlt for failures.
 */
public interface RequestCallback {
    void postEvent(int code, int type, int param, Object result);

    void postEventAlt(int code, int type, int param, Object result);
}

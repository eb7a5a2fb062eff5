package com.zentarex.common.net;

/**
 * Something queued under a short id: a task with the callback that receives its result, or the
 * HTTP request a task sends.
 */
public abstract class Request {
    private static short lastId;

    private final short requestId;
    private volatile RequestCallback callback;

    protected Request() {
        synchronized (Request.class) {
            if (++lastId <= 0) {
                lastId = 1;
            }
            requestId = lastId;
        }
    }

    public short getRequestId() {
        return requestId;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public RequestCallback getCallback() {
        return callback;
    }
}

package com.zentarex.common.task;

import com.zentarex.common.net.Request;

/**
 * A queued job: execute() builds a network request and sends it; the reply comes back through
 * onBytes to onResponseBody, a failure code through onFailure, an exception through onException.
 * The subclasses use several names for the same hooks and calls; each name is kept here.
 */
public abstract class BaseTask extends Request {
    private final TaskListener listener;
    private final int type;

    protected BaseTask(TaskListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    public abstract void execute();

    public abstract void onResponseBody(byte[] bytes);

    /** The reply body for this task; passes it to onBytes. */
    public final void deliver(byte[] bytes) {
        onBytes(bytes);
    }

    protected void onBytes(byte[] bytes) {
        onResponseBody(bytes);
    }

    protected void handleRawBytes(byte[] bytes) {
        onResponseBody(bytes);
    }

    public int getType() {
        return type;
    }

    public int getOpCode() {
        return type;
    }

    public int getTaskType() {
        return type;
    }

    public int type() {
        return type;
    }

    protected void send(Request request) {
        listener.send(this, request);
    }

    protected void sendRequest(Request request) {
        listener.send(this, request);
    }

    protected void notifyResult(int code, int type, int param, Object result) {
        listener.onResult(this, code, type, param, result);
    }

    protected void notifyFailure(int code, int type, Object message) {
        listener.onFailed(this, code, type, message);
    }

    protected void notifyError(int code, int type, Object message) {
        listener.onFailed(this, code, type, message);
    }

    public void onFailure(int code) {
        onError(code);
    }

    public void onError(int code) {
    }

    public void onException(Exception e) {
        onError(e);
    }

    public void onError(Exception e) {
    }

    protected TaskListener getTaskManager() {
        return listener;
    }

    protected TaskListener getManager() {
        return listener;
    }

    protected BaseTask getTaskHandle() {
        return this;
    }

    protected BaseTask getHandle() {
        return this;
    }
}

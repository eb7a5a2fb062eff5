package com.zentarex.common.net;

import android.os.Handler;
import android.os.Looper;

import com.zentarex.common.messaging.MessageHandler;
import com.zentarex.common.messaging.MessageTransport;
import com.zentarex.common.messaging.RequestMessage;
import com.zentarex.common.messaging.ResponseMessage;
import com.zentarex.common.task.BaseTask;
import com.zentarex.core.task.TaskHandler;

import java.util.Hashtable;

/**
 * Runs the queued tasks, sends their requests through the response handler and hands replies and
 * failures back to them. Their results reach the bound callback on the main thread.
 */
public class RequestDispatcher implements MessageHandler, TaskHandler {
    private final Hashtable tasks = new Hashtable();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageTransport transport;

    public void setResponseHandler(MessageTransport transport) {
        this.transport = transport;
    }

    /** Runs the task on the calling thread; its request then goes out on the queue's threads. */
    public void enqueue(Request request) {
        BaseTask task = (BaseTask) request;
        tasks.put(Short.valueOf(task.getRequestId()), task);
        task.execute();
    }

    /** Stops the request; its callback hears nothing more. */
    public void cancelRequest(short requestId) {
        BaseTask task = (BaseTask) tasks.remove(Short.valueOf(requestId));
        if (task != null) {
            task.setCallback(null);
            if (transport != null) {
                transport.cancel(new RequestMessage(task));
            }
        }
    }

    public void cancel(short requestId) {
        cancelRequest(requestId);
    }

    public void shutdown() {
        tasks.clear();
        if (transport != null) {
            transport.close();
        }
    }

    public void onResponse(ResponseMessage response) {
        BaseTask task = (BaseTask) tasks.remove(Short.valueOf(response.getId()));
        if (task != null) {
            task.deliver(response.getBody());
        }
    }

    public void onRequestFailed(short requestId, int reason) {
        BaseTask task = (BaseTask) tasks.remove(Short.valueOf(requestId));
        if (task != null) {
            task.onFailure(reason);
        }
    }

    public void send(BaseTask task, Request request) {
        transport.send(request, new RequestMessage(task));
    }

    public void onResult(final BaseTask task, final int code, final int type, final int param,
            final Object result) {
        mainHandler.post(new Runnable() {
            public void run() {
                RequestCallback callback = task.getCallback();
                if (callback != null) {
                    callback.postEvent(code, type, param, result);
                }
            }
        });
    }

    public void onFailed(final BaseTask task, final int code, final int type, final Object message) {
        mainHandler.post(new Runnable() {
            public void run() {
                RequestCallback callback = task.getCallback();
                if (callback != null) {
                    callback.postEventAlt(code, type, -1, message);
                }
            }
        });
    }

    public void submit(BaseTask task) {
        enqueue(task);
    }

    public void run(BaseTask task) {
        enqueue(task);
    }
}

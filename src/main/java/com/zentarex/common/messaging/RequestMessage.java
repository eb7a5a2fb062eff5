package com.zentarex.common.messaging;

import com.zentarex.common.task.BaseTask;

/** A task's request on its way out, under the task's id. */
public class RequestMessage {
    private final BaseTask task;

    public RequestMessage(BaseTask task) {
        this.task = task;
    }

    public short getId() {
        return task.getRequestId();
    }

    /** The request could not be sent: the task's exception hook gets the reason. */
    public void fail(Exception e) {
        task.onException(e);
    }
}

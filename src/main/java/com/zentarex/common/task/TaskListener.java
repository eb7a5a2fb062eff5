package com.zentarex.common.task;

import com.zentarex.common.net.Request;

/** What a task reports to the one that runs it. */
public interface TaskListener {
    /** The task hands over the network request to send for it. */
    void send(BaseTask task, Request request);

    void onResult(BaseTask task, int code, int type, int param, Object result);

    void onFailed(BaseTask task, int code, int type, Object message);

    /** Runs the task again. */
    void submit(BaseTask task);

    /** Same as {@link #submit}. */
    void run(BaseTask task);
}

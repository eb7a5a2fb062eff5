package com.zentarex.core.task;

import com.zentarex.common.task.TaskListener;

public interface TaskHandler extends TaskListener {
}

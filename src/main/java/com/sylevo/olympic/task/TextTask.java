/*
 * Base for tasks whose replies are text: onResponseBody decodes the body as UTF-8 and passes it to
 * onText, which each subclass implements by switching on its task type.
 */
package com.sylevo.olympic.task;

import com.zentarex.common.task.BaseTask;
import com.zentarex.common.task.TaskListener;

import java.io.UnsupportedEncodingException;

public abstract class TextTask extends BaseTask {
	protected TextTask(final TaskListener listener, final int taskType) {
		super(listener, taskType);
	}

	public abstract void onText(String text);

	@Override
	public final void onResponseBody(final byte[] bytes) {
		try {
			onText(new String(bytes, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

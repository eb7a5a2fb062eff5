package com.sylevo.olympic.task;

import com.zentarex.common.task.BaseTask;
import com.zentarex.common.task.TaskListener;

import java.io.File;

/**
 * Clears the image cache: deletes the files in the given directory without any request, then
 * reports done.
 */
public final class NoteTask extends BaseTask {
	private final String path;

	public NoteTask(final TaskListener listener, final String path) {
		super(listener, 0);
		this.path = path;
	}

	@Override
	public final void execute() {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files)
				file.delete();
		}
		notifyResult(0, getType(), -1, null);
	}

	@Override
	public final void onResponseBody(final byte[] bytes) {
	}
}

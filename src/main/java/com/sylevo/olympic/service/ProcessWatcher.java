/*
 * Watches for a named process after an install request. Until verifyTimeoutMillis passes, it polls
 * the running processes with no pause between polls. On the first process name containing
 * processName, it sends queryBrief with the tag and removes taskId from the service's pending
 * tasks. If the time runs out, it ends without doing either.
 */
package com.sylevo.olympic.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

final class ProcessWatcher extends Thread {

	private final String tag;
	private final int taskId;
	private final String processName;
	private CheckInstallService service;

	ProcessWatcher(CheckInstallService service, String threadName,
			String processName, String tag, int taskId) {
		super(threadName);
		this.service = service;
		this.processName = processName;
		this.tag = tag;
		this.taskId = taskId;
	}

	@Override
	public final void run() {
		super.run();
		long endTime = System.currentTimeMillis() + CheckInstallService.verifyTimeoutMillis;
		while (endTime >= System.currentTimeMillis()) {
			boolean rt = false;
			ActivityManager am = (ActivityManager) service
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> rapps = am
					.getRunningAppProcesses();

			int size = rapps.size();
			for (int j = 0; j < size; ++j) {
				Object dataIn = rapps.get(j);
				String process = ((ActivityManager.RunningAppProcessInfo) dataIn).processName;
				if (process.contains(processName)) {
					rt = true;
					break;
				}
			}

			if (rt) {
				OlympicService.getInstance().queryBrief(service.listener,
						tag);
				service.pendingTasks.remove(Integer.valueOf(taskId));
				return;
			}
		}
	}
}

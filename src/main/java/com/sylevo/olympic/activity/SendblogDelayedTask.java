/*
 * Runnable wrapper that calls the compose activity's refresh when run.
 */
package com.sylevo.olympic.activity;

final class SendblogDelayedTask implements Runnable {
	private SendblogActivity activity;

	SendblogDelayedTask(SendblogActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.refresh();
	}
}

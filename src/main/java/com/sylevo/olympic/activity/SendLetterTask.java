/*
 * Runnable that calls sendMsgToServer on its SendLetterActivity, on whichever thread runs it.
 */
package com.sylevo.olympic.activity;

final class SendLetterTask implements Runnable {

	private SendLetterActivity activity;

	SendLetterTask(SendLetterActivity sendLetterActivity) {
		activity = sendLetterActivity;
	}

	@Override
	public final void run() {
		activity.sendMsgToServer();
	}
}

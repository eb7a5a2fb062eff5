/*
 * Defers a profile fetch. When run, it calls fetchProfile on its PollHandler's owner with the user
 * name captured at construction.
 */
package com.sylevo.olympic.activity;

final class FetchProfileRunnable implements Runnable {
	private PollHandler owner;
	private final String userName;

	FetchProfileRunnable(PollHandler handler, String username) {
		owner = handler;
		userName = username;
	}

	@Override
	public final void run() {
		owner.owner.fetchProfile(userName);
	}
}

package com.sylevo.olympic.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.common.net.RequestCallback;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the stand-in's reply has been handled. */
public final class Await {
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Registers a user with the stand-in and makes it the current account. */
	static Category signUp(String name) {
		Reply reply = new Reply();
		OlympicService.getInstance().querySimple(name, "secret1", reply);
		until(() -> reply.done);
		Category account = (Category) reply.result;
		CaiboApp.getInstance().setAccount(account);
		return account;
	}

	static final class Reply implements RequestCallback {
		volatile boolean done;
		volatile Object result;

		@Override
		public void postEvent(int code, int type, int param, Object result) {
			this.result = result;
			done = true;
		}

		@Override
		public void postEventAlt(int code, int type, int param, Object result) {
			done = true;
		}
	}
}

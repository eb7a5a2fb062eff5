package com.sylevo.olympic.service;

import com.sylevo.olympic.activity.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.UserInfo2;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.stub.StandInServer;
import com.zentarex.common.net.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The account jobs as the screens run them: OlympicService, its tasks and parsers, the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlympicServiceTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		shadowOf(CaiboApp.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		OlympicService.getInstance().release(CaiboApp.getInstance());
		server.stop();
	}

	@Test
	public void registerLoginAndProfile() {
		OlympicService service = OlympicService.getInstance();

		Reply reg = new Reply();
		service.querySimple("olympian", "secret1", reg);
		Category account = (Category) await(reg).result;
		assertEquals("olympian", account.title);

		Reply login = new Reply();
		service.submitWithExtra("olympian", "secret1", login, "device-1");
		UserProfile profile = (UserProfile) await(login).result;
		assertEquals(account.key, profile.userId);
		assertEquals("olympian", profile.nickname);

		CaiboApp.getInstance().setAccount(account);
		Reply info = new Reply();
		service.queryMessageByTwoKeys(account.key, null, info);
		UserInfo2 user = (UserInfo2) await(info).result;
		assertEquals(114, info.type);
		assertEquals("olympian", user.profile.nickname);
		assertEquals(0, user.fans);

		Reply taken = new Reply();
		service.querySimple("olympian", "secret2", taken);
		assertTrue(await(taken).failed);
		assertEquals(2 << 8 | 3, taken.code);
	}

	private static Reply await(Reply reply) {
		Await.until(() -> reply.done);
		return reply;
	}

	private static final class Reply implements RequestCallback {
		volatile boolean done;
		boolean failed;
		int code;
		int type;
		Object result;

		@Override
		public void postEvent(int code, int type, int param, Object result) {
			set(code, type, result);
		}

		@Override
		public void postEventAlt(int code, int type, int param, Object result) {
			failed = true;
			set(code, type, result);
		}

		private void set(int code, int type, Object result) {
			this.code = code;
			this.type = type;
			this.result = result;
			done = true;
		}
	}
}

/*
 * Builds account, password, device and startup-image requests to the server, with one static
 * factory per request. Each factory fixes a task type and creates the NetRequest right away
 * through the MobileApiRequests singleton. execute then sends that stored request, and the text
 * reply comes back to onText, which switches on the same type to parse it and report to the
 * listener. onError passes its code on, and exceptions are reported as -1.
 */
package com.sylevo.olympic.task;

import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Address;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.UserInfo2;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.core.data.json.JsonObject;
import com.zentarex.core.net.NetRequest;
import com.zentarex.common.task.TaskListener;
import com.zentarex.common.util.log.AppLog;

/**
 * 与服务器直接交互请求任务工厂
 */

public final class ServiceRequest extends TextTask {

	/**
	 * Set by the factory that created the task; execute sends nothing while it is null.
	 */
	private NetRequest response = null;

	private ServiceRequest(TaskListener inputData, int taskType) {
		super(inputData, taskType);
	}

	/**
	 * Task type 8 asks for the status stored for key; onText reports which of mail and phone the
	 * reply holds.
	 */
	public final static ServiceRequest createWithKey(TaskListener inputData, String key) {
		ServiceRequest task = new ServiceRequest(inputData, 8);
		task.response = MobileApiRequests.getInstance().getKeepUserStatus(key);

		return task;
	}

	/**
	 * Task type 9 passes itemId and mail to requestPasswordReset; the reply is either success or
	 * an error carrying the server's "msg".
	 */
	public final static ServiceRequest createWithIdAndKey(TaskListener inputData,
			int itemId, String mail) {
		ServiceRequest task = new ServiceRequest(inputData, 9);
		task.response = MobileApiRequests.getInstance().requestPasswordReset(
				itemId, mail);

		return task;
	}

	/**
	 * Task type 2 registers loginName and password together with a device identifier read here
	 * from the phone. A success reply yields a Category holding the new id and nickname.
	 */
	public final static ServiceRequest createWithDeviceId(TaskListener inputData,
			String loginName, String password) {
		ServiceRequest task = new ServiceRequest(inputData, 2);

		MobileApiRequests mra = MobileApiRequests.getInstance();
		// 设备标识:优先 IMSI,其次 MAC 地址,再次 IMEI,都取不到时用当前时间
		TelephonyManager telephonyManager = (TelephonyManager) CaiboApp
				.getInstance().getSystemService("phone");
		WifiManager wifiManager = (WifiManager) CaiboApp.getInstance()
				.getSystemService("wifi");
		String subscriberId = telephonyManager.getSubscriberId();
		String imei = telephonyManager.getDeviceId();
		String deviceId = wifiManager.getConnectionInfo().getMacAddress();
		// Example: a null subscriber ID with a MAC present keeps the MAC. A null subscriber ID and
		// null MAC fall back to the IMEI, and if that is also null the current time in
		// milliseconds is used, so deviceId is never null when register is called.
		if (subscriberId != null) {
			deviceId = subscriberId;
		} else if (deviceId == null) {
			deviceId = imei;
		}
		if (deviceId == null) {
			deviceId = String.valueOf(System.currentTimeMillis());
		}

		task.response = mra.register(loginName, password, deviceId);

		return task;
	}

	/**
	 * Task type 292 passes the three values unchanged to getLoginPic, and onText parses the reply
	 * into an Address.
	 */
	public final static ServiceRequest createWithThreeFields(TaskListener inputData,
			String newPassword, String newPassword2, String token) {
		ServiceRequest task = new ServiceRequest(inputData, 292);

		task.response = MobileApiRequests.getInstance().getLoginPic(
				newPassword, newPassword2, token);

		return task;
	}

	/**
	 * Task type 6 calls resetPassword; a non-zero result becomes error code result | 6 << 8.
	 */
	public final static ServiceRequest createWithFourFields(TaskListener inputData,
			String loginname, String email, String code, String newPassword) {
		ServiceRequest task = new ServiceRequest(inputData, 6);

		task.response = MobileApiRequests.getInstance()
				.resetPassword(loginname, email, code, newPassword);

		return task;
	}
	
	/**
	 * Task type 294 sends the device details to initMacCode, and onText hands back the reply's
	 * "result" string.
	 */
	public final static ServiceRequest createWithFiveFields(TaskListener inputData,
			String mac, String phone, String imei,
			String cpu, String fw) {
		ServiceRequest task = new ServiceRequest(inputData, 294);

		task.response = MobileApiRequests.getInstance()
				.initMacCode(mac, phone, imei, cpu, fw);

		return task;
	}

	/**
	 * Task type 7 uses registerMobileUser, while createWithPairAlt sends the same two arguments to
	 * registerMobileUserWithPassCode as type 3. Both replies are handled by one case.
	 */
	public final static ServiceRequest createWithPair(TaskListener inputData,
			String nickname, String mobile) {
		ServiceRequest task = new ServiceRequest(inputData, 7);

		task.response = MobileApiRequests.getInstance()
				.registerMobileUser(nickname, mobile);

		return task;
	}
	/**
	 * Task type 293 turns the getAdPic reply into an Address that also carries "linkUrl".
	 */
	public final static ServiceRequest createWithTriple(TaskListener inputData,
			String isUpdate, String mac, String lastTime) {
		ServiceRequest task = new ServiceRequest(inputData, 293);

		task.response = MobileApiRequests.getInstance().getAdPic(
				isUpdate, mac, lastTime);

		return task;
	}
	public final static ServiceRequest createWithPairAlt(TaskListener inputData,
			String nickname, String mobile) {
		ServiceRequest task = new ServiceRequest(inputData, 3);

		task.response = MobileApiRequests.getInstance()
				.registerMobileUserWithPassCode(nickname, mobile);

		return task;
	}
	/**
	 * Task type 1 logs in; a "fail" reply in any letter case becomes error 257, and otherwise the
	 * JSON is parsed into a UserProfile.
	 */
	public final static ServiceRequest createWithTripleAlt(TaskListener inputData,
			String nickname, String password, String deviceId) {
		ServiceRequest task = new ServiceRequest(inputData, 1);
		task.response = MobileApiRequests.getInstance().login(nickname,
				password, deviceId);

		return task;
	}
	/**
	 * Task type 4 calls registerMailUser; a "fail" reply becomes error 1025, which equals 4 << 8 |
	 * 1.
	 */
	public final static ServiceRequest createWithPairBeta(TaskListener inputData,
			String nickname, String mobile) {
		ServiceRequest task = new ServiceRequest(inputData, 4);

		task.response = MobileApiRequests.getInstance()
				.registerMailUser(nickname, mobile);

		return task;
	}
	
	@Override
	public final void execute() {
		switch (getTaskType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 292:
		case 293:
		case 294:
			if (response != null) {
				sendRequest(response);
			}
			break;
		}
	}

	@Override
	public final void onError(int code) {
		notifyError(code, getTaskType(), null);
	}

	@Override
	public final void onException(Exception e) {
		notifyError(-1, getTaskType(), null);
	}

	/**
	 * Types 1, 4, 8, 9, 292, 293 and 294 compare the reply against "fail" without regard to case
	 * before any JSON parsing; an exception while parsing is caught and no result is reported.
	 */
	@Override
	public final void onText(String text) {
		switch (getTaskType()) {
		case 1:
			if (text.toLowerCase().equals("fail")) {
				// 257 is 1 << 8 | 1, the same layout of task type in the high bits as the computed
				// codes.
				notifyError(257, getTaskType(), null);
				return;
			}
			try {
				JsonObject json = new JsonObject(text);
				UserProfile userProfile = UserProfile.parse(json);
				notifyResult(0, getTaskType(), -1, userProfile);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JsonObject json = new JsonObject(text);
				int result = json.getInt("result");
				// On success, "id" and "nickname" become the Category's key and title; any other
				// result, for example 3, gives error 2 << 8 | 3 = 515.
				if (result == 0) {
					Category category = new Category();
					category.key = json.getString("id");
					category.title = json.getString("nickname");

					notifyResult(0, getTaskType(), -1, category);
				} else {
					// 错误码:任务类型左移 8 位后并上服务器返回值
					notifyError(getTaskType() << 8 | result, getTaskType(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case 3:
		case 7:
			try {
				JsonObject json = new JsonObject(text);
				int result = json.getInt("result");

				if (result == 0) {
					notifyResult(0, getTaskType(), -1, null);
				} else {
					// The server's message becomes the error text, with code -1 rather than a
					// computed code.
					String msg = json.getString("msg");
					notifyError(-1, getTaskType(), msg);
				}
			} catch (Exception e) {
			}
			return;
		case 4:
			if (text.toLowerCase().equals("fail")) {
				notifyError(1025, getTaskType(), null);
				return;
			}
			try {
				JsonObject json = new JsonObject(text);
				if (json.getInt("result") == 0) {
					notifyResult(0, getTaskType(), -1, null);
				} else {
					String msg = json.getString("msg");
					notifyError(-1, getTaskType(), msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case 5:
		case 6:
			try {
				JsonObject json = new JsonObject(text);
				int result = json.getInt("result");
				if (result == 0) {
					notifyResult(0, getTaskType(), -1, null);
				} else {
					// Example for type 6 with result 2: 2 | 1536 = 1538.
					notifyError(result | getTaskType() << 8, getTaskType(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case 8:
			if (text.toLowerCase().equals("fail")) {
				// 2052 is 8 << 8 | 4, matching the "4" result that the JSON branch treats as an
				// error.
				notifyError(2052, getTaskType(), null);
				return;
			}
			try {
				JsonObject json = new JsonObject(text);
				// The result is read as a string; only "4" is an error, and any other value goes
				// on to the mail and phone check.
				String result = json.optString("result");
				if (result.equals("4")) {
					String message = json.optString("msg");
					notifyError(-1, getTaskType(), message);
				} else {
					UserInfo2 userInfo = new UserInfo2();
					userInfo.mail = json.optString("mail");
					userInfo.phone = json.optString("phone");
					// The result code tells which contact fields are non-empty: 2051 for both,
					// 2050 for mail only, 2049 for phone only, and 8 with no payload for neither;
					// these equal 8 << 8 with 3, 2 and 1.
					if (!"".equals(userInfo.mail) && !"".equals(userInfo.phone)) {
						notifyResult(2051, getTaskType(), -1, userInfo);
					} else if (!"".equals(userInfo.mail)) {
						notifyResult(2050, getTaskType(), -1, userInfo);
					} else if (!"".equals(userInfo.phone)) {
						notifyResult(2049, getTaskType(), -1, userInfo);
					} else {
						notifyResult(8, getTaskType(), -1, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case 9:
			if (text.toLowerCase().equals("fail")) {
				notifyError(-1, getTaskType(), null);
				return;
			}
			try {
				JsonObject json = new JsonObject(text);

				if (json.getInt("result") == 0) {
					notifyResult(0, getTaskType(), -1, null);
				} else {
					String msg = json.getString("msg");
					notifyError(-1, getTaskType(), msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case 292:
		case 293:
			if (text.toLowerCase().equals("fail")) {
				notifyError(-1, getTaskType(), null);
				return;
			}
			try {
				JsonObject json = new JsonObject(text);
				Address address = null;
				// The Address fields hold other data: url goes to logo, version to nickname and
				// isUpdate to url, and type 293 also stores linkUrl in summary.
				if (getTaskType() == 292) {
					address = new Address();
					address.logo = json.optString("url");
					address.nickname = json.optString("version");
					address.url = json.optString("isUpdate");
					AppLog.debug("Loading", "getLoginPic url:" + address.logo);
					AppLog.debug("Loading", "getLoginPic version:" + address.nickname);
					AppLog.debug("Loading", "getLoginPic isUpdate:" + address.url);
				} else if (getTaskType() == 293) {
					address = new Address();
					address.logo = json.optString("url");
					address.nickname = json.optString("version");
					address.url = json.optString("isUpdate");
					address.summary = json.optString("linkUrl");
					AppLog.debug("Loading", "getAdvPic url:" + address.logo);
					AppLog.debug("Loading", "getAdvPic version:" + address.nickname);
					AppLog.debug("Loading", "getAdvPic isUpdate:" + address.url);
					AppLog.debug("Loading", "getAdvPic linkUrl:" + address.summary);
				}
				notifyResult(0, getTaskType(), -1, address);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case 294:
			if (text.toLowerCase().equals("fail")) {
				notifyError(-1, getTaskType(), null);
				return;
			}
			try {
				JsonObject json = new JsonObject(text);
				String result = json.optString("result");
				// The result string is reported as the payload with code 0, whatever its value.
				notifyResult(0, getTaskType(), -1, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
	}
}

/*
 * Builds account-scoped requests for app lists, single-app details, signed downloads and a recheck
 * by code, then parses each text reply into AppInfo objects or a code string for the listener. The
 * static factories set the numeric task type and only the fields that type's request reads.
 * execute picks the request by type, and onText switches on the same type once TextTask has
 * decoded the body. Failures and exceptions both reach the listener through notifyFailure, and
 * exceptions always arrive as code -1.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.AppInfo;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.common.HashUtil;
import com.zentarex.common.data.json.JsonFormatException;
import com.zentarex.common.data.json.JsonList;
import com.zentarex.common.data.json.JsonMap;
import com.zentarex.common.net.Request;
import com.zentarex.common.task.TaskListener;

import java.security.SecureRandom;

public final class AccountTask extends TextTask {
	private String userName;
	private String password;

	private String code;
	private String nonce;
	private String sign;

	private String appId;
	private String extra;

	private AccountTask(final TaskListener listener, final int taskType) {
		super(listener, taskType);
	}

	/**
	 * The caller chooses typeId; execute sends a request only for 355 and 360, and that request
	 * reads appId.
	 */
	public static AccountTask createWithParams(final TaskListener listener,
			final int typeId, final String userName, final String appId, final String extra) {
		final AccountTask task = new AccountTask(listener, typeId);
		task.userName = userName;
		task.appId = appId;
		task.extra = extra;
		return task;
	}

	/**
	 * Type 359: execute sends only the code, without the account key, though an account is still
	 * required.
	 */
	public static AccountTask createCodeTask(final TaskListener listener, final String code) {
		final AccountTask task = new AccountTask(listener, 359);
		task.code = code;
		return task;
	}
	
	/**
	 * Type 356: the appId argument is kept in password, which execute passes to getAppInfoById.
	 */
	public static AccountTask createLoginTask(final TaskListener listener,
			final String userName, final String appId) {
		final AccountTask task = new AccountTask(listener, 356);
		task.userName = userName;
		task.password = appId;
		return task;
	}

	/**
	 * Type 357: nonce is a random int as decimal text, possibly negative, and sign hashes the
	 * nonce, appId, userName and a fixed suffix joined in that order. execute sends both together
	 * with password.
	 */
	public static AccountTask createSignedTask(final TaskListener listener,
			final String userName, final String appId) {
		final AccountTask task = new AccountTask(listener, 357);

		task.userName = userName;
		task.password = appId;
		task.nonce = String.valueOf(new SecureRandom().nextInt());
		task.sign = HashUtil.hash(task.nonce + appId + userName
				+ "SIGN_SALT_PLACEHOLDER");
		return task;
	}

	@Override
	public final void execute() {
		// Without a logged-in account nothing is sent and the listener gets no callback.
		final Category account = CaiboApp.getInstance().getAccount();
		if (account == null)
			return;

		Request request = null;
		final MobileApiRequests requests = MobileApiRequests.getInstance();
		final int type = getType();

		switch (type) {
		case 355:
		case 360:
			request = requests.getAppInfoList(account.key, appId);
			break;
		case 356:
			request = requests.getAppInfoById(account.key, password);
			break;
		case 357:
			request = requests.downloadApp(account.key, password, nonce, sign);
			break;
		case 359:
			request = requests.recheckDownloadApp(code);
			break;
		}

		// A type without a case leaves request null, so nothing is sent.
		if (request != null)
			send(request);
	}

	@Override
	public final void onFailure(final int code) {
		notifyFailure(code, getType(), null);
	}

	@Override
	public final void onException(final Exception ex) {
		// The exception itself is dropped, so the listener sees only failure -1.
		notifyFailure(-1, getType(), null);
	}

	@Override
	public final void onText(final String text) {
		switch (getType()) {
		case 355:
		case 360:
			try {
				// A JsonFormatException is printed and no notification follows, which holds for
				// every case below.
				JsonMap object = new JsonMap(text);
				JsonList array = new JsonList(object.getString("appList"));
				// There is one extra slot after the apps for a "loadmore" entry whose rewardFee holds
				// the fee string. An empty list still yields one element.
				AppInfo[] apps = new AppInfo[array.length() + 1];

				for (int i = 0; i < array.length(); i++) {
					// Each list element must be a JSON object for this cast.
					JsonMap ao = (JsonMap) array.get(i);
					AppInfo app = new AppInfo();
					AppInfo.parseAppInfo(ao, app);
					apps[i] = app;
				}
				
				AppInfo fee = new AppInfo();
				
				fee.rewardFee = object.getString("fee");
				fee.appName = "loadmore";
				apps[array.length()] = fee;
				
				notifyResult(0, getType(), -1, apps);
			} catch (JsonFormatException e) {
				e.printStackTrace();
			}
			break;
		case 356:
			try {
				JsonMap object = new JsonMap(text);
				
				AppInfo details = new AppInfo();
				AppInfo.parseAppDetail(object, details);
				
				notifyResult(0, getType(), -1, details);
			} catch (JsonFormatException e) {
				e.printStackTrace();
			}
			break;
		case 357:
			try {
				JsonMap object = new JsonMap(text);

				AppInfo details = new AppInfo();
				AppInfo.parseAppResult(object, details);
				
				notifyResult(0, getType(), -1, details);
			} catch (JsonFormatException e) {
				e.printStackTrace();
			}
			break;
		// The reply's code string becomes the result.
		case 359:
			try {
				JsonMap object = new JsonMap(text);
								
				notifyResult(0, getType(), -1,
						object.getString("code"));
			} catch (JsonFormatException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}

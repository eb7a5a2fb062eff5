/*
 * Checks an SMS verification code with the server as task type 368. create builds the request once
 * through the MobileApiRequests singleton and stores it, and execute sends it. onText reads the
 * integer "code" from the JSON reply: 0 reports success and 1 reports an error.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.service.MobileApiRequests;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;
import com.zentarex.core.net.NetRequest;
import com.zentarex.common.task.TaskListener;

/**
 * 查验短信验证码任务
 */

public final class CodeRequest extends TextTask {
	/**
	 * Set by create before execute runs; execute sends nothing while it is null.
	 */
	private NetRequest response = null;

	private CodeRequest(TaskListener inputData) {
		super(inputData, 368);
	}

	public final static CodeRequest create(TaskListener inputData,
			String phone_number, String code, String registerName, String sign) {
		CodeRequest task = new CodeRequest(inputData);

		task.response = MobileApiRequests.getInstance().authenticate(
				phone_number, code, registerName, sign);

		return task;
	}

	@Override
	public final void execute() {
		switch (getTaskType()) {
		case 368:
			if (this.response != null) {
				sendRequest(this.response);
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

	@Override
	public final void onText(String text) {
		switch (getTaskType()) {
		case 368:
			try {
				JsonObject json = new JsonObject(text);
				int result = json.getInt("code");
				// With a result of 1, the error code is 1 | (368 << 8), which is 1 | 94208 =
				// 94209, because the shift binds tighter than the bitwise or.
				if (result == 0) {
					notifyResult(0, getTaskType(), -1,
							Integer.valueOf(result));
				} else if (result == 1) {
					// 错误码:任务类型左移 8 位后并上服务器返回值
					notifyError(result | getTaskType() << 8, getTaskType(), null);
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
			return;
		}
	}
}

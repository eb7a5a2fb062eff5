/*
 * Shows lottery draw details, or an error, for LotteryDetailsActivity once a request returns.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.LotteryResult2;
import com.zentarex.common.util.log.AppLog;

final class LotteryDetailsHandler extends MessageForwardingHandler {
	
	private LotteryDetailsActivity activity;
	
	LotteryDetailsHandler(LotteryDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int rc = msg.what;
		int opcode = msg.arg1;
		
		// The loading dialog is closed for every message, success or failure, before the result is
		// examined.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		LotteryDetailsActivity.clearLoadingDialog(activity);
		
		// 请求服务端成功
		if (0 == rc) {
			switch (opcode) {
			case 353:
				LotteryResult2 result = (LotteryResult2) msg.obj;
				String errorMsg = result.errorMsg;
				// An empty errorMsg means success; any other text is the server's message and is
				// shown as is. errorMsg must be non-null.
				if (errorMsg.equals("")) {
					LotteryDetailsActivity.showLotteryDetail(activity, result);
				} else {
					// 提示服务端返回的错误
					Toast.makeText(
							activity,
							errorMsg,
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		} else {
			AppLog.error("LotteryDetailsActivity",
					"response fail");
			// On failure, an arg2 of 100 gets the latest-draw toast; any other code gets the
			// generic failure toast.
			if (msg.arg2 == 100) {
				Toast.makeText(activity, "对不起，当前已经是最新一期开奖信息！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "获取开奖详情失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}

/*
 * Fills PerfectActivity with the user's stored profile. The postEvent overrides only delegate to
 * the parent class. handleMessage runs the parent's handling first; then, on success with arg1
 * 114, it copies province, city, avatar URL, sex and signature from the UserInfo2 into the
 * activity and shows the signature.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.UserInfo2;

final class PerfectInfoHandler extends MessageForwardingHandler {
	
	private PerfectActivity activity;
	
	PerfectInfoHandler(PerfectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void postEvent(int what, int arg1, int arg2, Object data) {
		super.postEvent(what, arg1, arg2, data);
	}
	
	@Override
	public final void postEventAlt(int what, int arg1, int arg2, Object data) {
		super.postEventAlt(what, arg1, arg2, data);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int responseCode = msg.what;
		switch (responseCode) {
		case 0:
			int response = msg.arg1;
			switch (response) {
			case 114:
				activity.userInfo = (UserInfo2)msg.obj;
				activity.province = activity.userInfo.province;
				activity.city = activity.userInfo.city;
				activity.headUrl = activity.userInfo.profile.midImage;
				activity.sex = activity.userInfo.profile.sex;
				activity.introduce = activity.userInfo.signatures;
				activity.infoText.setText(activity.introduce);
				break;
			default:
				break;
			}
			break;
		default:
			// 提示服务器返回的错误
			int errorMessageRes = ErrorCodeMapper.getErrorMessageRes(msg.what);
			if (0 != errorMessageRes) {
				Toast.makeText(activity, errorMessageRes,
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}

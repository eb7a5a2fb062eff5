/*
 * Filters and reacts to app-detail events for AppDetailActivity. postEvent drops opcodes 356 and
 * 357 when they carry no data and strips the payload from any other opcode before forwarding it.
 * For success messages (what 0), handleMessage shows the AppInfo when arg1 is 356; when arg1 is
 * 357 it starts a download for codes 1 and 2, or shows a toast for codes 3 and 4.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.AppInfo;

final class AppDetailHandler extends MessageForwardingHandler {
	
	private AppDetailActivity activity;
	
	AppDetailHandler(AppDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void postEvent(int what, int opcode, int msgCode, Object data) {
		switch (opcode) {
		case 356:
			if (data == null) {
				return;
			}
			super.postEvent(what, opcode, msgCode, data);
			break;
		case 357:
			if (data == null) {
				return;
			}
			super.postEvent(what, opcode, msgCode, data);
			break;
		default:
			super.postEvent(what, opcode, msgCode, null);
			break;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int response = msg.arg1;
			switch (response) {
			case 356:
				AppInfo appInfo = (AppInfo) msg.obj;
				if (appInfo != null) {
					AppDetailActivity.showAppInfo(activity, appInfo);
				}
				break;
			case 357:
				appInfo = (AppInfo) msg.obj;
				// appInfo.code must be a numeric string, because Integer.valueOf throws on
				// anything else; codes outside 1 to 4 are ignored.
				int code = Integer.valueOf(appInfo.code);
				switch (code) {
				case 1:
				case 2:
					String appPath = appInfo.appPath;
					if (!appPath.startsWith("http://")) {
						appPath = "http://" + appPath;
					}
					activity.downloadService.startDownload(appPath, appInfo.msgCode);
					break;
				case 3:
					Toast.makeText(activity, activity.getResources().getString(R.string.application_not_exist), Toast.LENGTH_LONG).show();
					break;
				case 4:
					Toast.makeText(activity, activity.getResources().getString(R.string.validate_fail), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}

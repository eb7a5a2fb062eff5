/*
 * Replaces the search list with the topics from a search reply and closes the progress dialog.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.model.UserInfo;

final class SearchResultHandler extends MessageForwardingHandler {
	
	private RearchActivity activity;
	
	SearchResultHandler(RearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 清除预填充的数据
		activity.adapter.clear();
		// 为筛选列表对象赋值
		activity.topics = (UserInfo[])msg.obj;
		for (int i = 0; i < activity.topics.length; i++) {
			activity.adapter.add(activity.topics[i]);
		}
		activity.progressDialog.dismiss();
		if (msg.what != 0) {
			int errorMessageRes = ErrorCodeMapper.getErrorMessageRes(msg.what);
			if (0 != errorMessageRes) {
				Toast.makeText(activity, errorMessageRes, Toast.LENGTH_LONG).show();
			}
		}
	}

}

/*
 * Sends a delete request for the current topic through OlympicService and shows a short toast
 * instead of a progress dialog.
 */
package com.sylevo.olympic.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sylevo.olympic.service.OlympicService;

final class DeleteNoticeClickListener implements DialogInterface.OnClickListener {
	
	private BlogDetailsActivity activity;
	
	DeleteNoticeClickListener(BlogDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the choice at index 0 acts; any other choice sends no request.
		if(which == 0) {
			// 提交删除请求
			OlympicService.getInstance().submitSubject(activity.topicId,
					activity.requestListener);
			Toast.makeText(activity, "正在删除通知..", Toast.LENGTH_SHORT).show();
		}
	}

}

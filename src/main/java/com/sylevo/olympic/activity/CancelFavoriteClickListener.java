/*
 * Confirms removing the current topic from favorites: it submits the request through
 * OlympicService with the activity's topicId and shared requestListener, then shows a cancelable
 * progress dialog stored in the activity's loadingDialog field.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class CancelFavoriteClickListener implements DialogInterface.OnClickListener {
	
	private BlogDetailsActivity activity;
	
	CancelFavoriteClickListener(BlogDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 提交取消收藏
		OlympicService.getInstance().submitContentB(activity.topicId, activity.requestListener);
		activity.loadingDialog = ProgressDialog.show(activity, null, "取消收藏中.....");
		activity.loadingDialog.setCancelable(true);
	}

}

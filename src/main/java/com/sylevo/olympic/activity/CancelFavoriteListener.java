/*
 * Handles a dialog click by passing the item id, the timeline activity's topic id and its timeline
 * callback to OlympicService.queryHistoryByTwoKeys. It then shows a cancelable progress dialog
 * stored in activity.loadingDialog.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class CancelFavoriteListener implements DialogInterface.OnClickListener {
	private TimeLineActivity activity;
	private final String itemId;

	CancelFavoriteListener(TimeLineActivity activity, String itemId) {
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OlympicService.getInstance().queryHistoryByTwoKeys(itemId,
				activity.topicId, activity.timelineCallback);
		activity.loadingDialog = ProgressDialog.show(activity, null, "取消收藏中.....");
		activity.loadingDialog.setCancelable(true);
	}
}

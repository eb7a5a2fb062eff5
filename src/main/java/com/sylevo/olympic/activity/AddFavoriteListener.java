/*
 * Handles a dialog click by passing this item's id, the timeline activity's topic id and title,
 * and its timeline callback to OlympicService.submitUserAction. It then shows a cancelable
 * progress dialog and stores it in activity.loadingDialog, where other code can reach it.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class AddFavoriteListener implements DialogInterface.OnClickListener {
	private TimeLineActivity activity;
	/**
	 * Item id fixed when the dialog was built; every click sends this same id.
	 */
	private final String itemId;

	AddFavoriteListener(TimeLineActivity activity, String itemId) {
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OlympicService.getInstance().submitUserAction(itemId,
				activity.topicId, activity.topicTitle, activity.timelineCallback);
		activity.loadingDialog = ProgressDialog.show(activity, null, "添加收藏中.....");
		activity.loadingDialog.setCancelable(true);
	}
}

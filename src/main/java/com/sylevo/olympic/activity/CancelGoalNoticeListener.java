/*
 * Dialog button listener and the counterpart of AddGoalNoticeListener: it sends a cancel request
 * through OlympicService.submitHistoryAction with its own match id and the activity's matchId,
 * lotteryId, issue and callback, then keeps a cancelable progress dialog on the activity for the
 * reply handler to close.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class CancelGoalNoticeListener implements DialogInterface.OnClickListener
{
	private MatchDetailsActivity activity;
	private final String matchId;

	CancelGoalNoticeListener(MatchDetailsActivity activity, String id)
	{
		this.activity = activity;
		this.matchId = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		OlympicService.getInstance().submitHistoryAction(matchId, activity.matchId, activity.lotteryId,
		        activity.issue, activity.callback);
		
		activity.progressDialog = ProgressDialog.show(activity, null, "正在取消进球通知.....");
		activity.progressDialog.setCancelable(true);
	}
}

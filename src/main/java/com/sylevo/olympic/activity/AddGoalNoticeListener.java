/*
 * Dialog button listener that sends a goal-notice request through OlympicService.submitRankAction
 * with its own match id plus the activity's matchId, lotteryId, issue and callback, then stores a
 * cancelable progress dialog on the activity for a reply handler such as GoalNoticeHandler to
 * dismiss.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sylevo.olympic.service.OlympicService;

final class AddGoalNoticeListener implements DialogInterface.OnClickListener
{
	private MatchDetailsActivity activity;
	private final String matchId;

	AddGoalNoticeListener(MatchDetailsActivity activity, String id)
	{
		this.activity = activity;
		this.matchId = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		OlympicService.getInstance().submitRankAction(matchId, activity.matchId, activity.lotteryId,
		        activity.issue, activity.callback);
		
		activity.progressDialog = ProgressDialog.show(activity, null, "正在添加进球通知.....");
		activity.progressDialog.setCancelable(true);
	}
}

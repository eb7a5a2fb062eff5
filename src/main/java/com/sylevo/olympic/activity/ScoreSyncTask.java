/*
 * TimerTask that polls score data for ScoreLiveHallActivity. Without a lottery id, it sends
 * queryBriefPair for the current issue and then calls requestMatchData, but only while syncEnabled
 * is set. With a lottery id, it gathers match ids in states 1 and 0 plus the current tab's issue
 * and sends queryByFiveKeys. Each request id goes into mainRequestId, and results arrive at the
 * activity's requestHandler.
 */
package com.sylevo.olympic.activity;

import java.util.TimerTask;

import com.zentarex.common.util.log.AppLog;
import com.sylevo.olympic.service.OlympicService;

final class ScoreSyncTask extends TimerTask {
	private ScoreLiveHallActivity activity;
	private String lotteryId = null;

	public ScoreSyncTask(ScoreLiveHallActivity activity, String lotteryId) {
		super();
		this.activity = activity;
		this.lotteryId = lotteryId;
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread, and reads activity fields from there.
	 */
	@Override
	public void run() {
		// 获取正在比赛 场次Id , 未开赛 场次Id
		if (lotteryId == null) {
			AppLog.log("ScoreLiveHallActivity", "SynMatchTask lotteryId is null");
			String currentIssue = activity.getCurrentIssue();
			if (activity.syncEnabled) {
				this.activity.mainRequestId = OlympicService
						.getInstance()
						.queryBriefPair(activity.requestHandler,
								ScoreLiveHallActivity.getCurrentUserId(), currentIssue);
				activity.requestMatchData();
			}
		} else {
			// Issue name for whichever tab is current when the timer fires.
			String currentIssue = (String) activity.issueNames.get(activity.currentTab);
			String matchIds = activity.getMatchIdsByState("1");
			String notStartMatchs = activity.getMatchIdsByState("0");

			AppLog.log("ScoreLiveHallActivity", "SynMatchTask lotteryId: " + lotteryId);
			AppLog.log("ScoreLiveHallActivity", "matchIds: " + matchIds);
			AppLog.log("ScoreLiveHallActivity", "notStartMatchs: "
					+ notStartMatchs);
			AppLog.log("ScoreLiveHallActivity", "currentIssue: " + currentIssue);

			// lotteryId is non-null in this branch, so only a missing issue for the current tab
			// skips the request.
			if (currentIssue != null && lotteryId != null) {
				this.activity.mainRequestId = OlympicService.getInstance().queryByFiveKeys(
						ScoreLiveHallActivity.getCurrentUserId(),
						matchIds, notStartMatchs, currentIssue,
						lotteryId, activity.requestHandler);
			}
		}
	}
}

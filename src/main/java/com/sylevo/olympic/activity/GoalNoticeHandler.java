/*
 * Processes replies for MatchDetailsActivity, chosen by the command in arg1: 305 loads match
 * details, 313 adds a goal notice and 320 cancels one. It first closes the shared progressDialog.
 * On code 0 it stores and shows the MatchInfo, or updates the notice state. On failure it rolls
 * the lotteryTitle flag and notify radio back.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.MatchInfo;
import com.zentarex.common.util.log.AppLog;

final class GoalNoticeHandler extends MessageForwardingHandler
{
	private MatchDetailsActivity activity;

	GoalNoticeHandler(MatchDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void postEvent(int code, int command, int version, Object data)
	{
		super.postEvent(code, command, version, data);
	}

	@Override
	public void handleMessage(Message msg)
	{
		int code = msg.what;
		int command = msg.arg1;
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		activity.progressDialog = null;

		String message = null;
		if (code == 0)
		{
			// OK
			switch (command)
			{
				case 305:
					// 获取比赛信息返回
					AppLog.debug("MatchDetailsActivity", "GETMATCHINFO");
					activity.match = (MatchInfo) msg.obj;
					activity.showMatchDetails(activity.match);
					break;
				case 313:
					// 添加进球通知
					message = "添加成功";
					// For a followed match, the notice is shown by the notify radio and mirrored
					// as "1" in lotteryTitle; otherwise the attention button itself carries the
					// notice action.
					if ("1".equals(activity.match.isAttention))
					{
						activity.notifyRadio.setChecked(true);
						activity.match.lotteryTitle = "1";
					} else
					{
						activity.attentionButton.setText(R.string.matchdetails_cancelnoticenewgoal);
					}
					break;
				case 320:
					// 取消进球通知
					message = "取消成功";
					// Mirrors case 313 with the opposite radio state and "0", or the button text
					// that offers adding the notice again.
					if ("1".equals(activity.match.isAttention))
					{
						activity.notifyRadio.setChecked(false);
						activity.match.lotteryTitle = "0";
					} else
					{
						activity.attentionButton.setText(R.string.matchdetails_noticemenewgoal);
					}
					break;
				default:
					break;
			}
		} else
		{
			// ERROR
			switch (command)
			{
				case 305:
					// 获取比赛信息失败
					Toast.makeText(activity, "获取比赛详情信息失败，请按刷新按钮重试", Toast.LENGTH_LONG).show();
					break;
				case 313:
					// 添加进球通知失败
					message = "添加进球通知失败！";
					// Failure sets lotteryTitle back to "0", and the radio is touched only when it
					// is on screen.
					activity.match.lotteryTitle = "0";
					if (activity.notifyRadio.isShown())
						activity.notifyRadio.setChecked(false);
					break;
				case 320:
					// 取消进球通知失败
					message = "取消进球通知失败！";
					activity.match.lotteryTitle = "1";
					if (activity.notifyRadio.isShown())
						activity.notifyRadio.setChecked(true);
					break;
			}
		}
		// Every 313 and 320 path, success or failure, sets message first, so this toast always has
		// text.
		if (command == 313 || command == 320)
		{
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}
}

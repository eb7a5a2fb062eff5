/*
 * Handles the reply to an add-to-attention request for the match shown in MatchDetailsActivity: it
 * closes the activity's shared progressDialog, then on code 0 marks the match as followed and
 * relabels the button to offer removal, otherwise sets the flag to "0" and shows a failure toast.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class AddAttentionHandler extends MessageForwardingHandler
{
	private MatchDetailsActivity activity;

	AddAttentionHandler(MatchDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int code = msg.what;
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		// The field is cleared even when no dialog was showing, so later isShowing checks never
		// reach a dismissed dialog.
		activity.progressDialog = null;

		if (code == 0)
		{
			activity.match.isAttention = "1"; // 添加关注成功
			activity.attentionButton.setText(R.string.remove_from_my_attention);
			Toast.makeText(activity, "关注成功，请在我的关注里查看比赛状况", Toast.LENGTH_SHORT).show();

		} else
		{
			activity.match.isAttention = "0"; // 添加关注失败
			Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
		}
	}
}

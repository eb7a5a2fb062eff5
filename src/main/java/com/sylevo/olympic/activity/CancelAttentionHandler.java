/*
 * Handles the reply to a cancel-attention request and works as the opposite of
 * AddAttentionHandler: it dismisses and clears the shared progressDialog, then on code 0 marks the
 * match unfollowed ("0") and relabels the button to offer adding, otherwise restores the flag to
 * "1" and shows a failure toast.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class CancelAttentionHandler extends MessageForwardingHandler
{
	private MatchDetailsActivity activity;

	CancelAttentionHandler(MatchDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int code = msg.what;
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();

		activity.progressDialog = null;
		if (code == 0)
		{
			activity.match.isAttention = "0"; // 取消关注成功
			activity.attentionButton.setText(R.string.add_to_my_attention);
			Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
		} else
		{
			activity.match.isAttention = "1"; // 取消关注失败
			Toast.makeText(activity, "取消关注失败", Toast.LENGTH_SHORT).show();
		}
	}
}

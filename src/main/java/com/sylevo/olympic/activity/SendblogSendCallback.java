package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

/** Reply to a post, comment, reply, feedback, forward or report sent by SendblogActivity. */
final class SendblogSendCallback extends MessageForwardingHandler {
	private SendblogActivity activity;

	SendblogSendCallback(SendblogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if (msg.what == 0) {
			Toast.makeText(activity, R.string.send_success, Toast.LENGTH_SHORT).show();
			activity.hasUnsavedChanges = false;
			activity.finish();
		} else {
			int errorId = ErrorCodeMapper.getErrorMessageRes(msg.what);
			if (errorId != 0)
				Toast.makeText(activity, errorId, Toast.LENGTH_SHORT).show();
		}
	}
}

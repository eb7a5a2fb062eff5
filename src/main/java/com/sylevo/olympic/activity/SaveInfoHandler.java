package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

/** Reply to EditInfoActivity's save: returns the user id to the profile page on success. */
final class SaveInfoHandler extends MessageForwardingHandler {
	private EditInfoActivity activity;

	SaveInfoHandler(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = null;
		if (msg.what == 0) {
			Toast.makeText(activity, R.string.set_successful, Toast.LENGTH_SHORT).show();
			Intent data = new Intent();
			data.putExtra("userid", activity.userId);
			activity.setResult(-1, data);
			activity.finish();
		} else {
			int errorId = ErrorCodeMapper.getErrorMessageRes(msg.what);
			if (errorId != 0)
				Toast.makeText(activity, errorId, Toast.LENGTH_SHORT).show();
		}
	}
}

package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

/**
 * Reply to MobileAccount's reset request (a code by SMS, or a mail): on success the title's next
 * button becomes usable; a refusal shows the server's message.
 */
final class MobileAccountHandler extends MessageForwardingHandler {
	private MobileAccount activity;

	MobileAccountHandler(MobileAccount activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == 0) {
			activity.layout.rightButton.setClickable(true);
		} else if (msg.obj != null) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Handles sync-setting replies for BindSinaSynSettingActivity. postEvent cancels the loading
 * dialog before forwarding, while postEventAlt forwards without touching the dialog. handleMessage
 * lets the base class run first, then acts on successful results for uid 366 and 367.
 */
package com.sylevo.olympic.activity;

import android.os.Message;
import android.widget.Toast;

import com.sylevo.olympic.R;

final class SinaSyncHandler extends MessageForwardingHandler {


	private BindSinaSynSettingActivity activity;
	
	SinaSyncHandler(BindSinaSynSettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public final void postEvent(int evt, int uid, int count,
			Object data) {
		activity.loadingDialog.cancel();
		super.postEvent(evt, uid, count, data);
	}

	@Override
	public final void postEventAlt(int evt, int uid, int count,
			Object data) {
		super.postEventAlt(evt, uid, count, data);
	}


	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int evt = msg.what;
		
		switch (evt) {
		case 0: {
			int uid = msg.arg1;
			switch(uid)
			{
			case 366:
				// Any reply other than "0", null included, shows the failure toast. The activity
				// finishes either way.
				if ("0".equals((String) msg.obj)) {
					Toast.makeText(activity, R.string.set_successful, Toast.LENGTH_LONG).show();
					activity.finish();
				}
				else {
					Toast.makeText(activity, R.string.set_failed, Toast.LENGTH_LONG).show();
					activity.finish();
				}				

				break;
				
			case 367:
				// Anything other than "0", null included, turns the switch on and shows the open
				// label.
				if ("0".equals((String) msg.obj)) { /*未同步*/
					activity.syncSwitch.setChecked(false);	
					activity.syncSwitchText.setText(R.string.close);
				}
				else {
					activity.syncSwitch.setChecked(true);	
					activity.syncSwitchText.setText(R.string.open);
				}
					break;

			}
		}
		}
	}

}

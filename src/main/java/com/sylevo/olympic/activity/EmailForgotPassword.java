/*
 * Final screen of the email password recovery. The right button opens LoginActivity with the
 * nickname saved under "findpasswd_nickName" and an empty password, then asks ActivityStack to
 * finish the activities it holds. The "not received" button opens MobileAccount in email mode,
 * starting it for a result.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylevo.olympic.R;

public class EmailForgotPassword extends BaseActivity implements View.OnClickListener {

	private Button	notReceivedButton;

	@Override
	public void onClick(View v) {
		if (v.equals(layout.rightButton)) {
			// Reads the nickname stored earlier in the recovery flow, so the login screen opens
			// with the user's name filled in.
			String nickName = SettingsStore.getString2(this, "findpasswd_nickName");
			Bundle bundle = new Bundle();
			bundle.putString("username", nickName);
			bundle.putString("password", "");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// The login screen is started before the stack is finished, so it has already been
			// requested when the recovery screens close.
			ActivityStack.getInstance().finishAll();
		} else if (v.equals(notReceivedButton)) {
			Bundle bundle = new Bundle();
			// The "emailaccount" value puts MobileAccount in its email recovery mode, the same
			// value FindPasswords sends.
			bundle.putString("findpass", "emailaccount");
			Intent intent = new Intent(this, MobileAccount.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 0, R.string.finish, this);
		setTitle(R.string.findpasswd);
		setContentView(R.layout.emailfindpassword);
		notReceivedButton = (Button) findViewById(R.id.notrev);
		notReceivedButton.setOnClickListener(this);
	}

}

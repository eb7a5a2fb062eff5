/*
 * Lets the user set a new password after a phone check. It receives the phone number and code as
 * extras and validates the two password fields. It then passes phone, code and both passwords to
 * OlympicService.queryByFourKeys, with ResetPasswordHandler as the callback.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.OlympicService;

/**
 * 重新设置密码。
 */
public class ReSetPasswd extends BaseActivity implements View.OnClickListener {
	// 界面变量。
	private EditText newPasswordEdit; // 新密码

	private EditText confirmPasswordEdit; // 确认密码

	/**
	 * Both values are read from the "phone" and "phonecode" extras in onCreate.
	 */
	private String phone;

	private String phoneCode;

	// 回调。
	private MessageForwardingHandler callback = new ResetPasswordHandler(this);

	@Override
	public void onClick(View v) {
		// The checks run in order, and the first failure shows its message: empty fields,
		// mismatch, length, then RegisterAcitivity.checkPassword.
		if (v.equals(layout.rightButton)) {
			String n = newPasswordEdit.getText().toString();
			String c = confirmPasswordEdit.getText().toString();
			boolean flag = true;
			if ((n == null) || (n.length() == 0) || (c == null)
					|| (c.length() == 0)) {
				showMessageRes(R.string.fullpasswd);
				flag = false;
			} else if (!n.equals(c)) {
				showMessageRes(R.string.passwdmismathing);
				flag = false;
			} else if (n.length() < 6 || n.length() > 16) {
				showMessageRes(R.string.password_length_limit);
				flag = false;
			} else {
				// A result of 0 means the password passed. Any other value is shown as a string
				// resource id.
				int errorCode = RegisterAcitivity.checkPassword(n);
				if (errorCode != 0) {
					showMessageRes(errorCode);
					flag = false;
				}
			}
			if (flag) {
				String newPassword = newPasswordEdit.getText().toString();
				String confirmPassword = confirmPasswordEdit.getText()
						.toString();
				// Runs only when every check passed.
				OlympicService.getInstance().queryByFourKeys(phone, phoneCode,
						newPassword, confirmPassword, callback);
			}
		}else if(v.equals(layout.leftButton)){
			// Opens MobileAccount with "findpass" set to "mobileaccount".
			Bundle bu = new Bundle();
			bu.putString("findpass", "mobileaccount");
			Intent intent = new Intent(this, MobileAccount.class);
			intent.putExtras(bu);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpasswd);
		setLeftButton((byte) 0, R.string.back, this.backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 0, R.string.finish, this);
		setTitle(R.string.setnewpasswd);
		newPasswordEdit = (EditText) findViewById(R.id.nameEdit2);
		newPasswordEdit.setOnClickListener(this);
		confirmPasswordEdit = (EditText) findViewById(R.id.passEdit2);
		confirmPasswordEdit.setOnClickListener(this);
		// Both extras are expected here; getExtras returns null when the intent carries none.
		Bundle bundle = this.getIntent().getExtras();
		phone = bundle.getString("phone");
		phoneCode = bundle.getString("phonecode");
	}
}

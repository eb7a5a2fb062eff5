/*
 * Password recovery screen with two modes, chosen by the "findpass" extra: "mobileaccount" checks
 * a phone number and "emailaccount" checks an email. In both modes the entered value must exactly
 * match the one saved in SettingsStore. The matching OK tap then sends queryByTypeAndKey with
 * request type 0 (phone) or 1 (email) and the saved nick name, and the progress dialog can cancel
 * that request. In phone mode the next button carries the phone and the verification code on to
 * ReSetPasswd. In email mode the right title button opens EmailForgotPassword.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.OlympicService;

/**
 * 找回密码界面
 */
public class MobileAccount extends BaseActivity implements
		View.OnClickListener {
	/** 请求的类型：req_type=0表示手机验证,req_type=1表示邮箱 */
	public int requestType;
	/**
	 * Read from settings in onCreate and sent as the key in both request types.
	 */
	private String nickName;
	private String phoneInput;
	private String codeInput;
	private String savedPhone;
	private String savedEmail;
	Button nextButton, okButton, emailBindButton;
	ProgressDialog progressDialog;
	private TextView phoneText, emailText;
	private EditText passwordEdit, passcodeEdit, emailEdit;

	/** 邮箱输入框输入的内容 */
	private String emailInput;
	/**
	 * Receives the results of both the phone request and the email request.
	 */
	private MessageForwardingHandler callback = new MobileAccountHandler(this);
	/**
	 * Set once in onCreate. It picks both the layout and the onClick branch, and any other value
	 * leaves the screen without content and ignores clicks.
	 */
	private String findPassType;

	@Override
	public void onClick(View v) {
		if (findPassType.equals("mobileaccount")) {
			if (v.equals(nextButton)) {
				Bundle bundle = new Bundle();
				codeInput = passcodeEdit.getText().toString();
				bundle.putString("phone", phoneInput);
				bundle.putString("phonecode", codeInput);
				// An empty code shows a message. Otherwise ReSetPasswd gets phoneInput, which
				// holds what the last OK tap stored, so it is null if OK was never pressed.
				if (codeInput.length() != 0) {
					Intent intent = new Intent(MobileAccount.this,
							ReSetPasswd.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					showMessageRes(R.string.checkcode_null);
				}
			} else if (v.equals(okButton)) {
				// This edit box takes the phone number, which must equal the saved phone exactly.
				phoneInput = passwordEdit.getText().toString();
				if (!phoneInput.equals("")) {
					if (!phoneInput.equals(savedPhone)) {
						showMessageRes(R.string.phone_fail);
					} else {
						requestType = 0;
						progressDialog = ProgressDialog.show(this,
								getString(R.string.waiting),
								getString(R.string.loding));
						// The returned request id is given to CancelRequestListener, so cancelling
						// the dialog is tied to this request.
						short id = OlympicService.getInstance()
								.queryByTypeAndKey(requestType, nickName,
										callback);
						progressDialog
								.setOnCancelListener(new CancelRequestListener(
										id));
						progressDialog.setCancelable(true);
					}
				} else {// 没有输入手机号
					showMessageRes(R.string.numbernull);
				}
			}

		} else if (findPassType.equals("emailaccount")) {
			// In email mode the right title button opens the other email recovery screen.
			if (v.equals(layout.rightButton)) {
				Intent intent = new Intent(MobileAccount.this,
						EmailForgotPassword.class);
				startActivity(intent);
			} else if (v.equals(emailBindButton)) {
				emailInput = emailEdit.getText().toString();
				// Empty input is rejected first and a mismatch second. Only an exact match sends
				// request type 1.
				if (emailInput.equals("")) {
					showMessageRes(R.string.emailnull);
				} else if (!emailInput.equals(savedEmail)) {
					showMessageRes(R.string.emailmismaching);
				} else {
					requestType = 1;
					progressDialog = ProgressDialog.show(this,
							getString(R.string.waiting),
							getString(R.string.loding));
					short id = OlympicService.getInstance().queryByTypeAndKey(
							requestType, nickName, callback);
					progressDialog
							.setOnCancelListener(new CancelRequestListener(id));
					progressDialog.setCancelable(true);
				}
			}
		}

	}

	/**
	 * Results from started activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent arg2) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		nickName = SettingsStore.getString(this, "findpasswd_nickName");
		findPassType = bundle.getString("findpass");

		if (findPassType.equals("mobileaccount")) {
			setContentView(R.layout.oldtype);

			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 0, R.string.next, this);
			setTitle(R.string.findpasswd);

			nextButton = (Button) findViewById(R.id.titleBtnRight);
			nextButton.setOnClickListener(this);
			okButton = (Button) findViewById(R.id.findpassok);
			okButton.setOnClickListener(this);

			// 显示手机绑定号码，及验证码，新密码输入
			phoneText = (TextView) findViewById(R.id.phonetext1);
			passwordEdit = (EditText) findViewById(R.id.passwdEdit3);
			passwordEdit.setOnClickListener(this);
			passcodeEdit = (EditText) findViewById(R.id.passcodeEdit3);
			passcodeEdit.setOnClickListener(this);

			// 手机号绑定
			savedPhone = SettingsStore.getString(this, "phone");
			StringBuffer sB1 = new StringBuffer();
			// The saved phone needs at least 11 characters; for example, "12345678901" is shown as
			// "123-XXXX-8901".
			String maskedPhone = savedPhone.substring(0, 3) + "-XXXX-"
					+ savedPhone.substring(7, 11);
			sB1.append(maskedPhone);
			phoneText.setText(sB1);
			nextButton.setClickable(false);

		} else if (findPassType.equals("emailaccount")) {
			setContentView(R.layout.emailaccount);

			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 0, R.string.next, this);
			setTitle(R.string.vipaccount);

			emailText = (TextView) findViewById(R.id.emailtexts1);
			emailBindButton = (Button) findViewById(R.id.emailbindBut);
			emailBindButton.setOnClickListener(this);
			emailEdit = (EditText) findViewById(R.id.EmailEdit1);

			// 邮箱绑定
			savedEmail = SettingsStore.getString(this, "emailss");
			StringBuffer sB2 = new StringBuffer();
			String maskedEmail = savedEmail.substring(0, Math.min(5, savedEmail.length())) + "*****"
					+ savedEmail.substring(Math.min(10, savedEmail.length()), savedEmail.length());
			sB2.append(maskedEmail);
			emailText.setText(sB2);
			layout.rightButton.setClickable(false);
		}
	}
}

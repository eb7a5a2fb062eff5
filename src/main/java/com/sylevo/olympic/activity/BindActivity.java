/*
 * Binds a phone number or an email to the user named in the intent extras "bind" and "usernamee".
 * onCreate builds either the mobile screen or the email screen. In mobile mode, the send button
 * asks the service for a code through queryByTwoKeys, and the title-bar finish button submits the
 * code through queryCountBriefPair. In email mode, a basic address check comes before
 * queryRankBriefPair. Each request shows a cancellable progress dialog tied to the returned task
 * id, and replies go to BindHandler through responseListener.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.OlympicService;

/**
 * 绑定手机号或邮箱
 */
public class BindActivity extends BaseActivity implements View.OnClickListener {

	private String username;

	private String bindType = null;

	/**
	 * Starts true, so the code-submit branch shows notgetcode until it is set to false.
	 */
	Boolean needCode = true;

	private Button backButton;

	private Button emailSendButton;

	private EditText phoneEdit;

	private EditText codeEdit;

	public Button mobileBindButton;

	private EditText emailEdit;

	private TextView emailHintText;

	/**
	 * A single bit (bit 28); BindAccountActivity tests it against the stored status mask.
	 */
	public static int mobileBindFlag = 0X10000000;

	/**
	 * Bit 24, separate from the mobile bit, so one int can record both bindings.
	 */
	public static int emailBindFlag = 0X1000000;

	private Button titleRightButton;

	ProgressDialog progressDialog;

	private MessageForwardingHandler responseListener = new BindHandler(BindActivity.this);

	TextView statusText;

	Context context;

	@Override
	public void onClick(View view) {
		// bindType comes from the intent extras, and every click branches on it first.
		if (bindType.equals("mobilebind")) {

			String phoneString = phoneEdit.getText().toString();

			if (view.equals(mobileBindButton)) {

				if (phoneString.length() != 0) {

					progressDialog = ProgressDialog.show(
							BindActivity.this,
							getString(R.string.waiting),
							getString(R.string.sendcode));

					// The dialog can be cancelled, and cancelling it hands the task id below to
					// CancelRequestListener.
					progressDialog.setCancelable(true);

					short taskId = OlympicService.getInstance()
							.queryByTwoKeys(phoneString, username,
									responseListener);

					progressDialog
							.setOnCancelListener(new CancelRequestListener(
									taskId));

				} else {
					showMessageRes(R.string.phonenumnull);
				}
			} else if (view.equals(titleRightButton)) {

				String code = codeEdit.getText().toString();

				// The needCode check comes before the empty-code check, so an empty field gives
				// notgetcode while needCode is still true.
				if (needCode) {

					showMessageRes(R.string.notgetcode);

				} else if (!code.equals("")) {

					progressDialog = ProgressDialog.show(
							BindActivity.this,
							getString(R.string.waiting),
							getString(R.string.binding));

					progressDialog.setCancelable(true);

					short taskId = OlympicService.getInstance()
							.queryCountBriefPair(code,

							username, responseListener);

					progressDialog
							.setOnCancelListener(new CancelRequestListener(
									taskId));

				} else {
					showMessageRes(R.string.inputcode);
				}
			}
		} else if (bindType.equals("emailbind")) {
			if (view.equals(backButton)) {
				Intent intent = new Intent(BindActivity.this,
						BindAccountActivity.class);
				startActivity(intent);
			} else if (view.equals(emailSendButton)) {
				String list = emailEdit.getText().toString();
				boolean validMail = false;

				// Only checks that '@' and '.' appear somewhere. "a.b@c" passes and "ab@c" fails.
				if (list.length() == 0) {
					showMessageRes(R.string.emailnull);
				} else {
					int atposition = 0;
					atposition = list.indexOf('@');
					int dotpositon = 0;
					dotpositon = list.indexOf('.');

					if (atposition == -1 || dotpositon == -1) {
						showMessageRes(R.string.emailwrong);
					} else {
						validMail = true;
					}
				}

				if (validMail) {

					progressDialog = ProgressDialog.show(
							BindActivity.this,
							getString(R.string.waiting),
							getString(R.string.sendemailing));

					progressDialog.setCancelable(true);

					short taskId = OlympicService.getInstance()
							.queryRankBriefPair(username, list, responseListener);

					progressDialog
							.setOnCancelListener(new CancelRequestListener(
									taskId));
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;
		// Missing extras make bundle null, and the next line then throws.
		Bundle bundle = BindActivity.this.getIntent().getExtras();
		bindType = bundle.getString("bind");
		username = bundle.getString("usernamee");

		// Any bind type other than "mobilebind" builds the email screen, but onClick only reacts
		// when the type is exactly "emailbind".
		if (bindType.equals("mobilebind")) {

			setContentView(R.layout.mobileaccount);

			setLeftButton((byte) 0, R.string.back,
					backListener);

			// The background is set after setLeftButton; applyButtonState does not change
			// backgrounds.
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);

			setRightButton((byte) 0, R.string.finish,
					this);

			setTitle(R.string.bind_mobile);

			mobileBindButton = (Button) findViewById(R.id.mobilebindBut);
			mobileBindButton.setOnClickListener(this);

			titleRightButton = (Button) findViewById(R.id.titleBtnRight);
			titleRightButton.setOnClickListener(this);

			phoneEdit = (EditText) findViewById(R.id.PhoneEdit1);
			// Clicks on the edit fields reach onClick but match none of its branches.
			phoneEdit.setOnClickListener(this);

			codeEdit = (EditText) findViewById(R.id.checkCode);
			codeEdit.setOnClickListener(this);

		} else {

			setContentView(R.layout.emailbind);

			setLeftButton((byte) 0, R.string.back,
					backListener);

			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);

			// State 2 only hides the button; the -1 resource is never read, and the listener is
			// cleared.
			setRightButton((byte) 2, -1, null);

			setTitle(R.string.bind_email);

			emailSendButton = (Button) findViewById(R.id.sendButs);
			emailSendButton.setOnClickListener(this);

			emailEdit = (EditText) findViewById(R.id.emailEdit1);
			emailEdit.setOnClickListener(this);

			emailHintText = (TextView) findViewById(R.id.emailbindpointtext);


		}
	}

}

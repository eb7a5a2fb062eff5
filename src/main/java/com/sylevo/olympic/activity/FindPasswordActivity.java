/*
 * First step of password recovery: the user enters a user name and the submit button sends it to
 * OlympicService. The reply goes to a FindPasswordHandler that is bound to this activity. An empty
 * name shows an error and sends nothing.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.OlympicService;

public class FindPasswordActivity extends BaseActivity implements android.view.View.OnClickListener {

	private Button		submitButton;
	private EditText	userNameEdit;
	String				userName;

	/**
	 * Receives the reply to queryWithCallback; it is built with this activity, so it can reach its
	 * fields.
	 */
	private MessageForwardingHandler handler = new FindPasswordHandler(this);

	@Override
	public void onClick(View v) {
		if (v.equals(submitButton)) {
			boolean isValid = true;
			userName = userNameEdit.getText().toString();
			// An empty name shows the nullusername message and leaves isValid false, so no query
			// is sent.
			if (userName.length() == 0 || userName == null) {
				isValid = false;
				showMessageRes(R.string.nullusername);
			}
			if (isValid) {
				OlympicService.getInstance().queryWithCallback(userName, handler);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpass1);
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		// Style 2 with no text and no listener is passed for the right title button; this screen
		// uses the submit button instead.
		setRightButton((byte) 2, -1, null);
		setTitle(R.string.findpasswd);
		submitButton = (Button) findViewById(R.id.button1);
		submitButton.setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.editText1);
		userNameEdit.setOnClickListener(this);
	}

}

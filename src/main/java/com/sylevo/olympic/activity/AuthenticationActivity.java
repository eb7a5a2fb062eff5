/*
 * Collects real name, ID card number and phone for real-name authentication of the current
 * account. A submit press checks the fields in order and stops at the first failure with a toast.
 * When all checks pass, it sends username, ID card, phone and name through
 * OlympicService.submitFourArgs behind a cancellable progress dialog. Results go to an
 * AuthenticationHandler.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.util.IdCardValidator;

/**
 * 实名认证
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
	private EditText realNameEdit;
	private EditText idCardEdit;
	private EditText phoneEdit;
	private Button submitButton;
	private String realName;
	private String idCard;
	private String phone;
	ProgressDialog progressDialog;
	/**
	 * Matches an 11-digit number that starts with 1 and whose next digits fit the listed groups.
	 * For example, 13812345678 matches as 1, 38 and eight more digits, while 12812345678 fails.
	 */
	private String phoneRegex = "^(1(([35][0-9])|(47)|[8][0126789]))\\d{8}$";
	/**
	 * Matches one or more characters in the CJK unified ideograph range, so any Latin letter or
	 * space makes the name fail.
	 */
	private String nameRegex = "[\u4e00-\u9fa5]{1,}";
	
	private MessageForwardingHandler resultCallback = new AuthenticationHandler(this);

	/**
	 * Drops the reference without dismissing the dialog.
	 */
	static void clearProgressDialog(AuthenticationActivity activity) {
		activity.progressDialog = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.authentication_btn:
			realName = realNameEdit.getText().toString();
			idCard = idCardEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			boolean validata = true;
			// Empty fields are checked first and also move focus to that field; later format
			// failures only show a toast.
			if("".equals(realName)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.realname_null_toast), Toast.LENGTH_LONG).show();
				realNameEdit.requestFocus();
				validata = false;
			} else if("".equals(idCard)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.idcardnum_null_toast), Toast.LENGTH_LONG).show();
				idCardEdit.requestFocus();
				validata = false;
			} else if("".equals(phone)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cellphonenum_null_toast), Toast.LENGTH_LONG).show();
				phoneEdit.requestFocus();
				validata = false;
			} else if(!realName.matches(nameRegex)){
				validata = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.realname_error_toast), Toast.LENGTH_LONG).show();
			} else if(!IdCardValidator.isValid(idCard)){
				validata = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.idcardnum_error_toast), Toast.LENGTH_LONG).show();
			} else if(!phone.matches(phoneRegex)){
				validata = false;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cellphonenum_error_toast), Toast.LENGTH_LONG).show();
			}
			if(validata){
				// The key of CaiboApp's current account is sent as the username.
				String username = CaiboApp.getInstance().getAccount().key;
				progressDialog = ProgressDialog.show(this,
						getString(R.string.waiting), getString(R.string.duringauthentication));
				short requestCode = OlympicService.getInstance().submitFourArgs(username,idCard,phone,realName,resultCallback);
				progressDialog.setCancelable(true);
				// A dialog cancel is tied to the returned request code.
				progressDialog.setOnCancelListener(new CancelRequestListener(requestCode));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_layout);
		setTitle(R.string.writeAuthentication);

		setLeftButton((byte) 2, -1, null);
		setRightButton((byte) 2, -1, null);
		realNameEdit = (EditText) findViewById(R.id.authentication_editText_realname);
		idCardEdit = (EditText) findViewById(R.id.authentication_editText_IDCard_number);
		phoneEdit = (EditText) findViewById(R.id.authentication_editText_celphonenum);
		submitButton = (Button) findViewById(R.id.authentication_btn);
		submitButton.setOnClickListener(this);
		
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
	}
}

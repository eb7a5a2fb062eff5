/*
 * Reuses the login layout as an add-account form: onCreate hides the checkbox, blog, register and
 * button-row parts and keeps only the login button. A login press checks that both fields are
 * filled and that FavoriteManager holds no account with that name. It then submits the credentials
 * and device code through OlympicService with a LoginHandler, behind a cancellable progress
 * dialog. The Sina row opens BindSinaActivity and swaps its background while pressed.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.util.DeviceInfo;

public class AddAccountActitvity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * 没有账号的选择框
	 */
	private LinearLayout checkboxLayout;
	/**
	 * 已博客登录
	 */
	private LinearLayout blogLayout;
	private LinearLayout buttonLayout;
	/**
	 * 登录按钮
	 */
	private Button loginButton;
	/**
	 * 注册按钮
	 */
	private Button registButton;

	private EditText userNameEdit;
	private EditText passwordEdit;
	private LinearLayout sinaLoginLayout;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 2, -1, null);
		setTitle(R.string.addaccounts);

		checkboxLayout = (LinearLayout) findViewById(R.id.checkbox1);
		blogLayout = (LinearLayout) findViewById(R.id.bloglayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonlayout1);

		loginButton = (Button) findViewById(R.id.loginss);
		loginButton.setOnClickListener(this);

		registButton = (Button) findViewById(R.id.regist);

		userNameEdit = (EditText) findViewById(R.id.UserName);
		passwordEdit = (EditText) findViewById(R.id.PassWord);
		sinaLoginLayout = (LinearLayout) findViewById(R.id.sina_login);
		sinaLoginLayout.setOnClickListener(this);
		sinaLoginLayout.setOnTouchListener(this);
		
		loginButton.setVisibility(View.VISIBLE);
		checkboxLayout.setVisibility(View.GONE);
		blogLayout.setVisibility(View.GONE);
		registButton.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if (v.equals(loginButton)) {
			String username = userNameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			boolean validata = true;
			// If either field is empty, the fullinfo message is shown and no request is made.
			if (null == username || username.length() == 0 || null == password || password.length() == 0) {
				showMessageRes(R.string.fullinfo);
				validata = false;
			}
			
			if(validata){
				String title = userNameEdit.getText().toString();
				String keyaccount = passwordEdit.getText().toString();

				// The user name is the FavoriteManager key, so an existing entry with the same
				// name gets the accountexist toast instead of a new login.
				boolean isAccountExist = FavoriteManager.getInstance(this).contains(title);

				if (!isAccountExist) {
					progressDialog = ProgressDialog.show(this, getString(R.string.waiting),
							getString(R.string.loding));
					// The last argument is true here, while AccountManageActivity passes the
					// stored nickname flag.
					LoginHandler handler =
	                    new LoginHandler(this, progressDialog, title, keyaccount, true);
	                short requestCode = OlympicService.getInstance().submitWithExtra(title, keyaccount, handler,DeviceInfo.getDeviceCode(this));
	                progressDialog.setCancelable(true);
	                // A dialog cancel is tied to the request code returned by submitWithExtra.
	                progressDialog.setOnCancelListener(new CancelRequestListener(requestCode));
					
				} else {
					Toast toast = Toast.makeText(this, R.string.accountexist, Toast.LENGTH_LONG);
					toast.show();
				}
			}
		} else if (v.equals(sinaLoginLayout)){
			Intent intent = new Intent(this,BindSinaActivity.class);
			this.startActivity(intent);
		}
		
	}
	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		if (view.equals(sinaLoginLayout)){
			// Only down and up change the background: the pressed drawable on down and the normal
			// Sina drawable on up.
			if(ev.getAction()==MotionEvent.ACTION_DOWN){
				sinaLoginLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_login_press));
			}else if(ev.getAction()==MotionEvent.ACTION_UP){
				sinaLoginLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_sina_login_normal));
			}
		}
		// Returning false leaves the event unconsumed, so the click listener still gets the tap
		// and opens BindSinaActivity.
		return false;
	}
}

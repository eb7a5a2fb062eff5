/*
 * Runs the login screen. onCreate wires the buttons and links, fills in the name and password,
 * offers saved account names through autocomplete, and adds a headmenu column to the accounts
 * table when it is missing. The name and password come from the registration extras or the last
 * saved account. It then tries to log in by itself: through attemptLogin when a last nickname is
 * saved, otherwise with the first accounts row that has a stored password. Every login submits
 * through OlympicService with a LoginHandler and a cancellable progress dialog. Back on the only
 * stacked activity stops the check service and exits the process.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.database.CaiboProvider;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.FavoriteManager;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.util.DeviceInfo;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	private EditText userNameEdit;
	EditText passwordEdit;
	private CheckBox rememberCheckBox;
	private TextView rememberText;
	private Button loginButton;
	private Button registerButton;
	private Button findPasswordButton;
	private Button loginTitleButton;
	private AutoCompleteTextView userNameAutoComplete;
	private View blogPzzaView;
	private View famousBlogView;
	private LinearLayout sinaLoginLayout;
	ArrayAdapter accountAdapter;

	/**
	 * Returns false after showing the notnull message when either field is empty; otherwise it
	 * submits and returns true without waiting for the outcome.
	 */
	private boolean attemptLogin() {
		boolean ok = true;
		String name = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if(name == null || name.length() == 0 || password == null || password.length() == 0){
			showMessageRes(R.string.notnull);
			ok = false;
		}
		if (ok) {
			OlympicService service = OlympicService.getInstance();
			String regName = userNameEdit.getText().toString();
			String regPass = passwordEdit.getText().toString();
			ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, getString(R.string.waiting), getString(R.string.loding));
			LoginHandler loginHandler = new LoginHandler(LoginActivity.this,dialog, regName , regPass,true);
			// The returned request code goes to CancelRequestListener, so cancelling the dialog
			// cancels this request.
			short requestCode = service.submitWithExtra(regName, regPass, loginHandler, DeviceInfo.getDeviceId(this));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new CancelRequestListener(requestCode));
		}
		return ok;
	}

	/**
	 * Looks up the account saved under name; when its selected flag is set, the password box gets
	 * that entry's icon text, otherwise it is cleared. An unknown name leaves the password box as
	 * it is.
	 */
	final void fillLastAccount(String name) {	
		FavoriteManager man = FavoriteManager.getInstance(this);
		if (man.contains(name)) {
			Category lastAccout = man.get(name);
			if(lastAccout.selected){
				passwordEdit.setText(lastAccout.icon);
				passwordEdit.selectAll();
			}else{
				passwordEdit.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(registerButton)){
			Intent acitivity = new Intent(LoginActivity.this, RegisterAcitivity.class);
			startActivity(acitivity);
		}else if(v.equals(loginButton) || v.equals(loginTitleButton)){
			attemptLogin();
		}else if(v.equals(findPasswordButton)){
			Intent findActivity = new Intent(LoginActivity.this, FindPasswordActivity.class);
			startActivity(findActivity);
		}else if(v.equals(blogPzzaView)){
			Intent timeLineActvity = TimeLineActivity.buildPlazaIntent(LoginActivity.this);
			startActivity(timeLineActvity);
		}else if(v.equals(famousBlogView)){
			Intent blogActivity = TimeLineActivity.buildOtherIntent(this, "mrcb");
			startActivity(blogActivity);
		}else if(v.equals(sinaLoginLayout)){
			Intent intent = new Intent();
			intent.setClass(this, BindSinaActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setLeftButton((byte) 0, R.string.findpasswd, this);
		setRightButton((byte) 0, R.string.login, this);
		setTitle(R.string.app_name);
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.regist);
		registerButton.setOnClickListener(this);
		findViewById(R.id.blogpzza).setOnClickListener(this);
		rememberCheckBox = (CheckBox) findViewById(R.id.remeberpass);
		rememberText = (TextView) findViewById(R.id.remeberTextView);
		// The remember-password checkbox and its label are always hidden on this screen.
		rememberCheckBox.setVisibility(View.GONE);
		rememberText.setVisibility(View.GONE);
		//新浪微博
		sinaLoginLayout = (LinearLayout)findViewById(R.id.sina_login);
		sinaLoginLayout.setOnClickListener(this);
		sinaLoginLayout.setOnTouchListener(this);
		userNameEdit = (EditText) findViewById(R.id.UserName);
		userNameEdit.addTextChangedListener(new LoginTextWatcher(this));
		findPasswordButton = (Button)findViewById(R.id.titleBtnLeft);
		findPasswordButton.setOnClickListener(this);
		loginTitleButton = (Button)findViewById(R.id.titleBtnRight);
		loginTitleButton.setOnClickListener(this);
		passwordEdit = (EditText)findViewById(R.id.PassWord);
		passwordEdit.setOnClickListener(this);
		// Finds the same R.id.UserName widget as userNameEdit, so both fields refer to one view,
		// which is both text-watched and autocompleted.
		userNameAutoComplete = (AutoCompleteTextView)findViewById(R.id.UserName);
		userNameAutoComplete.setOnItemClickListener(new LoginItemClickListener(this));
		blogPzzaView = findViewById(R.id.blogpzza);
		famousBlogView = findViewById(R.id.famousblog);
		blogPzzaView.setOnClickListener(this);
		famousBlogView.setOnClickListener(this);
		//注册回来直接登录
		Bundle bundle = getIntent().getExtras();
		// Coming back from registration fills in the passed name and, when present, the password.
		if(bundle != null && bundle.getString("username") != null){
			userNameEdit.setText(bundle.getString("username"));
			String password = bundle.getString("password");
			if(password != null){
				passwordEdit.setText(password);
			}
		}else{
			String lastAccount_regName = SettingsStore.getString2(this, "lastAccout_loginname");
			String lastAccount_nickName = SettingsStore.getString2(this, "lastAccount_nickname");
			// The nickname key decides whether the last account is used: the login name fills the
			// name box, and the nickname is the FavoriteManager key for the password.
			if(lastAccount_nickName != null){
				userNameEdit.setText(lastAccount_regName);
				fillLastAccount(lastAccount_nickName);
			}
		}
		FavoriteManager man = FavoriteManager.getInstance(this);
		String[] keys = man.keyArray();
		if(keys != null && keys.length > 0){
			accountAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, keys);
			userNameAutoComplete.setAdapter(accountAdapter);
		}
		//检查账户表中是否存在headmenu字段,若不存在则添加
		String lastAccount_regName = SettingsStore.getString2(this, "lastAccout_loginname");
		String lastAccount_nickName = SettingsStore.getString2(this, "lastAccount_nickname");
		ContentResolver cr = getContentResolver();
		// Sorting by _id ascending makes moveToFirst below land on the lowest-id account row.
		Cursor cursor = cr.query(CaiboProvider.accountsUri, null, null, null, "_id ASC");
		try {
			try{
				// getColumnIndexOrThrow throws IllegalArgumentException when headmenu is absent,
				// and only then is the column added.
				cursor.getColumnIndexOrThrow("headmenu");
			}catch(IllegalArgumentException e){
				CaiboDao dao = CaiboDao.getInstance();
				dao.addHeadmenuColumn(this);
			}
			//自动登录
			if(lastAccount_nickName != null){
				// Does not overwrite a name that was passed in from registration.
				if(bundle == null || bundle.getString("username") == null){
					userNameEdit.setText(lastAccount_regName);
					fillLastAccount(lastAccount_nickName);
				}
				attemptLogin();
				return;
			}
			if ((cursor != null) && (cursor.moveToFirst())){
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String userpass =  cursor.getString(cursor.getColumnIndex("password"));
				// A null or empty stored password skips the automatic login and leaves the form
				// for the user.
				if(userpass != null && userpass.length() != 0){
					OlympicService service = OlympicService.getInstance();
					ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, getString(R.string.waiting), getString(R.string.loding));
					LoginHandler loginHandler = new LoginHandler(LoginActivity.this,dialog, username, userpass,true);
					short requestCode = service.submitWithExtra(username, userpass, loginHandler, DeviceInfo.getDeviceId(this));
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new CancelRequestListener(requestCode));
				}
			}
		}finally{
			cursor.close();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// One or fewer entries on ActivityStack means this is the last screen, so Back shuts
			// down the check service and the process.
			if(ActivityStack.getInstance().activities.size() <= 1){
				CaiboApp.getInstance().stopCheckService();
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.equals(sinaLoginLayout)){
			// Swaps the background on press and release for touch feedback; returning false lets
			// the click still reach onClick.
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				sinaLoginLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_login_press));
			} else if (event.getAction() == MotionEvent.ACTION_UP){
				sinaLoginLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_sina_login_normal));
			}
		}
		return false;
	}
}

/*
 * Lets the user choose phone or email for password recovery. Both choices open MobileAccount, told
 * apart by the "findpass" extra. The "isnull" extra says which ways are not bound to the account;
 * those rows get yellow text and stop taking clicks. The left title button is taken over to open
 * LoginActivity.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.R;

public class FindPasswords extends BaseActivity implements View.OnClickListener {

	private Button loginButton;
	private View phoneAccountView;
	private View emailAccountView;
	private RelativeLayout emailAccountLayout;
	private RelativeLayout	phoneAccountLayout;
	private TextView	phoneFindText;
	private TextView emailFindText;

	@Override
	public void onClick(View v) {
		
		// One bundle is built for every click, and only the two account branches fill it.
		Bundle bundle = new Bundle();
		if (v.equals(loginButton)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (v.equals(phoneAccountView)) {
			bundle.putString("findpass", "mobileaccount");
			Intent intent = new Intent(this, MobileAccount.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.equals(emailAccountView)) {
			bundle.putString("findpass", "emailaccount");
			Intent intent = new Intent(this, MobileAccount.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpasswd);
		setLeftButton((byte) 0, R.string.cancel, backListener);
		setRightButton((byte) 2, -1, null);
		setTitle(R.string.findpasswd);
		
		// This is the left title button that setLeftButton wired to backListener; setting this
		// activity as its listener replaces that, so it now opens LoginActivity.
		loginButton = (Button) findViewById(R.id.titleBtnLeft);
		loginButton.setOnClickListener(this);
		phoneAccountView = findViewById(R.id.phoneaccount);
		phoneAccountView.setOnClickListener(this);
		emailAccountView = findViewById(R.id.emailaccount);
		emailAccountView.setOnClickListener(this);
		// The same two views are looked up again as layouts; they are the same objects as
		// phoneAccountView and emailAccountView, so onClick still matches them.
		emailAccountLayout = (RelativeLayout) findViewById( R.id.emailaccount);
		emailAccountLayout.setOnClickListener(this);
		phoneAccountLayout = (RelativeLayout) findViewById(R.id.phoneaccount);
		phoneAccountLayout.setOnClickListener(this);
		phoneFindText = (TextView)findViewById(R.id.phonefindtext);
		emailFindText = (TextView)findViewById(R.id.emailfindtext);
		Bundle bundle = getIntent().getExtras();
		// The extras must contain "isnull"; any value other than the three below leaves both rows
		// enabled.
		String isnull = bundle.getString("isnull");
		// grey out the ways of recovery the account has not bound
		if (isnull.equals("nothingbind")) {
			phoneFindText.setTextColor(getResources().getColor(R.color.yellow));
			emailFindText.setTextColor(getResources().getColor(R.color.yellow));
			emailAccountLayout.setClickable(false);
			phoneAccountLayout.setClickable(false);
		} else if (isnull.equals("notemail")) {
			emailAccountLayout.setClickable(false);
			emailFindText.setTextColor(getResources().getColor(R.color.yellow));
		} else if (isnull.equals("notphone")) {
			phoneFindText.setTextColor(getResources().getColor(R.color.yellow));
			phoneAccountLayout.setClickable(false);
		}
		
	}

}

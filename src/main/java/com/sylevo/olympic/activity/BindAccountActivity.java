/*
 * Account-binding screen with a mobile row, an email row and a finish button. onCreate takes
 * username, phone and userId from the last account that CaiboDao returns, and stores "bindskip" =
 * 1 in SettingsStore. onResume reads a bit mask stored under the username and marks each row as
 * bound, which makes it unclickable, or unbound. Tapping an unbound row opens BindActivity with
 * the bind type and the username, and the finish button opens GuideActivity. Because the check is
 * in onResume, returning from BindActivity shows the updated status.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {

	// 邮箱绑定
	private View emailBindView;

	// 邮箱绑定显示
	private TextView emailBindText;

	// 邮箱绑定选中状态
	private ImageView emailBindImage;

	// 手机绑定
	private View mobileBindView;

	// 手机绑定显示
	private TextView mobileBindText;

	// 手机绑定选中状态
	private ImageView mobileBindImage;

	/**
	 * Filled from the account's icon field.
	 */
	private String mobileNumber;

	// 完成绑定
	private Button finishButton;

	// 标题的完成绑定按钮
	private Button titleRightButton;

	private String username;

	private String userId;

	/*
	 * 处理事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// The key "usernamee" has to match exactly what BindActivity reads in its onCreate.
		Bundle bundle = new Bundle();
		if (view.equals(mobileBindView)) {
			bundle.putString("bind", "mobilebind");
			bundle.putString("usernamee", username);
			Intent intent = new Intent(BindAccountActivity.this, BindActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (view.equals(emailBindView)) {
			bundle.putString("bind", "emailbind");
			bundle.putString("usernamee", username);
			Intent intent = new Intent(BindAccountActivity.this, BindActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (view.equals(finishButton)) {
			// A click from titleRightButton matches none of these branches and is ignored.
			startActivity(new Intent(BindAccountActivity.this, GuideActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountbind);
		// Both title-bar buttons are hidden on this screen.
		layout.leftButton.setVisibility(View.GONE);
		layout.rightButton.setVisibility(View.GONE);
		setTitle(R.string.accountbind);
		// 手机绑定
		mobileBindView = findViewById(R.id.mMobileBind);
		mobileBindView.setOnClickListener(this);
		// 手机绑定显示
		mobileBindText = (TextView) findViewById(R.id.mobileBindTextView);
		// 手机绑定选中状态
		mobileBindImage = (ImageView) findViewById(R.id.mobileBindImage);
		// 邮箱绑定显示
		emailBindText = (TextView) findViewById(R.id.emailBindTextView);
		// 邮箱绑定选中状态
		emailBindImage = (ImageView) findViewById(R.id.emailBindImage);
		finishButton = (Button) findViewById(R.id.finishButton);
		finishButton.setOnClickListener(this);
		// At least one stored account is needed. With an empty array, anLen - 1 is -1 and the
		// index throws.
		Category[] accounts = CaiboDao.getInstance().getAccounts(this);
		int anLen = accounts.length;
		username = accounts[anLen - 1].title;
		mobileNumber = accounts[anLen - 1].icon;
		userId = accounts[anLen - 1].key;
		// 邮箱绑定
		emailBindView = findViewById(R.id.mEmailBind);
		emailBindView.setOnClickListener(this);
		// 标题的完成绑定按钮
		titleRightButton = (Button) findViewById(R.id.titleBtnRight);
		titleRightButton.setOnClickListener(this);
		// Written every time this screen is created.
		SettingsStore.putInt(this, "bindskip", 1);
	}

	@Override
	protected void onResume() {
		int bondStatus;
		super.onResume();
		bondStatus = SettingsStore.getInt2(this, username);
		// A stored -1 is treated as 0, so neither flag bit counts as set.
		if (0 - 1 == bondStatus) {
			bondStatus = 0;
		}
		// 绑定了手机
		if (BindActivity.mobileBindFlag == (BindActivity.mobileBindFlag & bondStatus)) {
			mobileBindText.setText(R.string.bind_successful);
			mobileBindImage.setImageResource(R.drawable.yuan);
			// A bound row stops taking clicks, so it cannot reopen BindActivity.
			mobileBindView.setClickable(false);
		} else {
			mobileBindText.setText(R.string.bind_mobile);
			mobileBindImage.setImageResource(R.drawable.triangle);
			mobileBindView.setClickable(true);
		}
		// 绑定了邮箱
		if (BindActivity.emailBindFlag == (bondStatus & BindActivity.emailBindFlag)) {
			emailBindText.setText(R.string.bind_successful);
			emailBindImage.setImageResource(R.drawable.yuan);
			emailBindView.setClickable(false);
		} else {
			emailBindText.setText(R.string.bind_e_mail);
			emailBindImage.setImageResource(R.drawable.triangle);
			emailBindView.setClickable(true);
		}

	}
}

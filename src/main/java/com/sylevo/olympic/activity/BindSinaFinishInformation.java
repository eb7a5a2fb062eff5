/*
 * Last step of Sina binding. The user enters a nickname, with the name from the "wb_name" extra
 * shown as the hint, and chooses whether to sync. OK sends submitBetDetails with the union id
 * stored under "bindSinaUnionId", the nickname, the mac code, SID, the version and a "1"/"0" sync
 * flag. The reply goes to BindSinaFinishHandler. The back key is consumed, so it cannot leave this
 * screen.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.util.DeviceInfo;

/**
 * 绑定Sina 完成信息完善
 */
public class BindSinaFinishInformation extends BaseActivity implements
		View.OnClickListener {
	private final int stateNone = 0;

	private final int stateNew = 1;

	private final int stateBound = 2;

	private final int stateSkip = 3;

	private String sinaNickname;// 第三方登录的昵称

	private Button okButton;// 确定昵称

	private EditText nicknameEdit;// 输入昵称

	private TextView switcherText;

	ProgressDialog loadingDialog;

	private CheckBox syncCheckBox;

	@Override
	public void onClick(View view) {
		if (okButton.equals(view)) {
			String nickNameString = nicknameEdit.getText().toString();
			// Leaving the field empty falls back to the Sina name, which is null if the intent had
			// no "wb_name" extra.
			if (nickNameString == null || nickNameString.length() == 0) {
				nickNameString = sinaNickname;
			}
			OlympicService.getInstance().submitBetDetails(
					responseListener,
					SettingsStore.getString2(this, "bindSinaUnionId"),
					nickNameString, "1",
					DeviceInfo.getMacCode(this),
					getResources().getString(R.string.SID),
					getResources().getString(R.string.VERSION),
					syncCheckBox.isChecked() ? "1" : "0");
			// The loading dialog opens only after the request has been issued.
			loadingDialog = ProgressDialog.show(BindSinaFinishInformation.this,
					null, "加载中...");
			loadingDialog.setCancelable(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bind_sina_finish_information);
		layout.leftButton.setVisibility(View.GONE);
		layout.rightButton.setVisibility(View.GONE);
		setTitle(R.string.perfectinfo);

		Intent intent = this.getIntent();

		sinaNickname = intent.getStringExtra("wb_name");
		okButton = (Button) findViewById(R.id.bind_sina_nickname_ok);
		okButton.setOnClickListener(this);

		nicknameEdit = (EditText) findViewById(R.id.bind_sina_nickname);

		syncCheckBox = (CheckBox) findViewById(R.id.syn_setting_checkbox);
		syncCheckBox.setVisibility(View.VISIBLE);

		switcherText = (TextView) findViewById(R.id.switcher_textview);
		switcherText.setVisibility(View.VISIBLE);
		nicknameEdit.setHint(sinaNickname);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true consumes the back key, so the activity is not finished.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Like every field initializer, this runs at construction regardless of where it appears, so
	 * the handler exists before any click.
	 */
	private MessageForwardingHandler responseListener = new BindSinaFinishHandler(
			BindSinaFinishInformation.this);
}

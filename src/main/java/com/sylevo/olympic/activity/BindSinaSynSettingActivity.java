/*
 * Sina sync-setting screen. onCreate loads the current setting through queryHistoryPair, using the
 * account key and "1", and shows a loading dialog. The checkbox switches its label between open
 * and close. Any click handled by onClick sends the checkbox state through
 * submitCountWithThreeFields with type "1". Replies go to SinaSyncHandler.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.OlympicService;

/**
 * 新浪同步设置
 */
public class BindSinaSynSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	CheckBox syncSwitch;

	TextView syncSwitchText;

	private Button nextButton;

	private MessageForwardingHandler responseListener = new SinaSyncHandler(
			BindSinaSynSettingActivity.this);

	ProgressDialog loadingDialog;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			syncSwitchText.setText(R.string.open);
		} else {
			syncSwitchText.setText(R.string.close);
		}
	}

	@Override
	public void onClick(View view) {
		// "1" when the switch is checked, "0" when it is not.
		String flag = syncSwitch.isChecked() ? "1" : "0";
		String type = "1";
		Category category = CaiboApp.getInstance().getAccount();
		String userId = category.key;
		OlympicService.getInstance().submitCountWithThreeFields(
				responseListener, userId, type, flag);
		// Reuses the dialog created in onCreate, so onCreate must run before any click.
		loadingDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bind_sina_syn_setting);
		layout.leftButton.setVisibility(View.GONE);
		layout.rightButton.setVisibility(View.GONE);
		setTitle(R.string.bind_sina_syn_setting);

		nextButton = (Button) findViewById(R.id.switcher_next);
		nextButton.setOnClickListener(this);
		// The next button is hidden, so it cannot trigger onClick.
		nextButton.setVisibility(View.GONE);

		syncSwitch = (CheckBox) findViewById(R.id.syn_switcher);
		syncSwitch.setOnCheckedChangeListener(this);

		syncSwitchText = (TextView) findViewById(R.id.syn_switcher_text);

		// Set before setLeftButton, which leaves backgrounds unchanged, so this background stays.
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		// The left button uses this activity as its listener, so tapping it runs onClick and
		// submits the current switch state.
		setLeftButton((byte) 0, R.string.back, this);
		Category category = CaiboApp.getInstance().getAccount();
		// The query is sent before the loading dialog appears.
		OlympicService.getInstance().queryHistoryPair(responseListener,
				category.key, "1");
		loadingDialog = ProgressDialog.show(BindSinaSynSettingActivity.this,
				null, "加载中...");
		loadingDialog.setCancelable(true);
	}

}

/*
 * Topic search screen. On start it shows a cancellable progress dialog and asks OlympicService for
 * a list, with SearchResultHandler as the callback; cancelling the dialog cancels that request
 * through its ticket id. Typing goes to SearchTextWatcher2 and list taps go to
 * SearchItemClickListener. When an activity started with request code 0 returns OK, its "topic" is
 * passed back to this screen's caller.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.UserInfo;
import com.sylevo.olympic.service.OlympicService;

import java.util.ArrayList;

public class RearchActivity extends BaseActivity implements View.OnClickListener {
	// 界面变量。
	AutoCompleteTextView searchInput;
	/**
	 * Starts empty; the result handler and watcher are expected to fill it.
	 */
	ArrayAdapter adapter;// 适配器
	ListView listView;// 列表
	TextView headerView;// 头
	TextView footerView;// 脚

	// 后台变量。
	UserInfo[] topics;// 信息

	ProgressDialog progressDialog;

	// 回调。
	private MessageForwardingHandler callback = new SearchResultHandler(this);

	/**
	 * Puts the caller kind under "from"; 1 selects the blog screen as the result target in
	 * onActivityResult.
	 */
	public static Intent createIntent(Context context, int from) {
		Intent intent = new Intent(context, RearchActivity.class);
		Bundle bu = new Bundle();
		bu.putInt("from", from);
		intent.putExtras(bu);
		return intent;
	}

	private int from;
	private Button backButton;

	/**
	 * Relays a successful pick from request code 0 to this screen's caller and closes. The result
	 * intent's class depends on from, and it carries the same "topic" string.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK && requestCode == 0) {
			Intent i;
			if (from == 1) {
				i = new Intent(this, SendblogActivity.class);
			} else {
				i = new Intent(this, SendLetterActivity.class);
			}
			i.putExtra("topic", intent.getStringExtra("topic"));
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(backButton)){
			this.finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inserttheme);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		layout.leftButton.setText(R.string.back);
		setRightButton((byte) 2, -1, null);
		setTitle(R.string.inserttheme);
		// The left title button is found by id and handled in onClick, which only finishes the
		// activity.
		backButton = (Button) findViewById(R.id.titleBtnLeft);
		backButton.setOnClickListener(this);
		searchInput = (AutoCompleteTextView) findViewById(R.id.auto);
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
		listView = (ListView) findViewById(R.id.listView1);
		// The adapter begins with an empty list of topic_list rows.
		adapter = new ArrayAdapter(this, R.layout.topic_list, new ArrayList());
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		headerView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.topic_list, null);
		footerView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.topic_list, null);
		footerView.setText(R.string.square_hottopic);
		// Adding a footer before setAdapter lets ListView wrap the adapter so footers can be added
		// later. The footer is then removed so the list starts without it.
		listView.addFooterView(footerView);// 添加脚
		listView.setAdapter(adapter);// 为列表配置适配器
		listView.removeFooterView(footerView);// 移除脚
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Dismisses any dialog still showing before a new one replaces it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this, getString(R.string.wait),
				getString(R.string.loding));
		progressDialog.setCancelable(true);
		// The returned ticket lets the cancel listener stop this exact request.
		short ticketId = OlympicService.getInstance()
				.queryOutboxList(callback);
		progressDialog.setOnCancelListener(new CancelRequestListener(ticketId));
	}

}

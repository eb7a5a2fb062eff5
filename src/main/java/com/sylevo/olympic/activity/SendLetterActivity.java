/*
 * Composes and sends a private letter in one of two modes picked by the style extra. Style 1 is a
 * new letter: the receiver may come in the extras or be picked from the friend list, and the
 * keyboard is raised after a short delay. Style 2 shows the conversation with one receiver: cached
 * rows of kind 23 are deleted, read into a list controller and refreshed from the server through
 * callback. Sending calls the service with callback, shows a progress dialog and stores a local
 * JSON record of the letter. Results from the contact, friend and topic pickers insert text or set
 * the receiver, by request codes 3, 2 and 1.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.widget.PullToRefreshListView;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Hashtable;

public class SendLetterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Maps a kind byte to its list controller; in this class only kind 23 is put in.
	 */
	private Hashtable controllerMap = new Hashtable();
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on the literals 1, 2 and
	 * 3, so these values must stay in step with it.
	 */
	private int topicRequestCode = 1;
	private int friendRequestCode = 2;
	private int contactRequestCode = 3;

	// 发件人信息
	private Category userSession = CaiboApp.getInstance().getAccount();

	// 收件人id
	String receiverId;

	// 收件人Name
	private String receiverName;

	// 应用场景
	int style;

	/** 请求 */
	short requestId;
	/** 等待提示 */
	AlertDialog dialog;
	/** 表情选择 */
	private GridView emojiGrid;

	// Layouts
	private RelativeLayout receiverLayout;

	private PullToRefreshListView letterList;

	// Controls
	private ImageButton atPersonButton;
	private ImageButton topicButton;
	private ImageView addImageView;
	private ImageView emojiToggleView;
	private LinearLayout emojiPanel;
	private Button sendButton;
	private TextView receiverNameView;

	EditText letterInput;

	/**
	 * Set only for styles 1 and 2 in onCreate; while it is null, setInputVisible does nothing.
	 */
	private InputMethodManager inputMethodManager;

	// 对话时间线
	ChatMessage dataSource;
	TimelineListController listController;

	private String headUrl;

	/**
	 * Style 1 opens the compose mode and style 2 the conversation mode; any other value sets up
	 * neither mode's views.
	 */
	public static Intent newIntent(Context context, String receiverId, String nickName, int style) {
		Intent intent = new Intent(context, SendLetterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("toUserId", receiverId);
		bundle.putString("toUserName", nickName);
		bundle.putInt("style", style);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_letter);
		Bundle bundle = getIntent().getExtras();
		receiverId = bundle.getString("toUserId");
		receiverName = bundle.getString("toUserName");
		style = bundle.getInt("style");
		// In style 1 the left button calls this activity's onClick, which asks before discarding
		// typed text, and the right button gets no listener; style 2 uses the shared back listener
		// and a refresh button wired to onClick.
		if (style == 1) {
			setLeftButton((byte) 0, R.string.cancel, this);
			setTitle(R.string.send_letter);
			setRightButton((byte) 2, -1, null);
		} else if (style == 2) {
			setLeftButton((byte) 0, R.string.back, backListener);
			setTitleText(this.receiverName);
			setRightButton((byte) 1, R.drawable.refresh_icon, this);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		}
		receiverLayout = (RelativeLayout) findViewById(R.id.ReceiverRelativeLayout);
		letterList = (PullToRefreshListView) findViewById(R.id.letterList);
		receiverNameView = (TextView) findViewById(R.id.RecvicerName);
		addImageView = (ImageView) findViewById(R.id.addImage);
		addImageView.setOnClickListener(this);
		letterInput = (EditText) findViewById(R.id.letterContext);
		letterInput.setOnClickListener(this);
		emojiToggleView = (ImageView) findViewById(R.id.addcontent);
		emojiToggleView.setOnClickListener(this);
		emojiPanel = (LinearLayout) findViewById(R.id.phiz_and_other);
		atPersonButton = (ImageButton) findViewById(R.id.atpersonImageButton);
		atPersonButton.setOnClickListener(this);
		topicButton = (ImageButton) findViewById(R.id.topicImageButton);
		topicButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);
		emojiGrid = (GridView) findViewById(R.id.Grid);
		// ------------------setup Grid------------------
		emojiGrid.setAdapter(new ImageGalleryAdapter(this));
		emojiGrid.setOnItemClickListener(emojiItemListener);
		if (style == 1) {
			// Without a receiver name the name view is hidden; it reappears when a receiver is
			// picked under request code 2.
			if (receiverName != null) {
				receiverNameView.setText(receiverName);
			} else {
				receiverNameView.setVisibility(android.view.View.GONE);
			}
			// 使输入框获取焦点，这样才能弹出输入键盘
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			letterInput.requestFocus();
			new Handler().postDelayed(new SendLetterTask(this), 500);
		} else if (style == 2) {
			this.receiverLayout.setVisibility(android.view.View.GONE);
			this.letterList.setVisibility(android.view.View.VISIBLE);
			CaiboDao.getInstance();
			// The receiver id and kind 23 here must match queryTweets below, deleteTweets in
			// onDestroy and on refresh, and the id insertTimelineText gets when sending.
			CaiboDao.deleteTweets(this, receiverId, 23, null, null);
			Cursor cursor = CaiboDao.queryTweets(this, receiverId, 23, null, null);
			listController = TimeLineActivity.createListController(letterList, cursor, (byte) 23);
			listController.listener = new SendLetterItemListener(this);
			controllerMap.put((byte) 23, listController);
			// The controller is put into an idle state with its footer hidden before
			// refreshConversation starts the server load and shows the progress indicator.
			listController.setLoadingState(false);
			listController.setFooterVisible(false);
			listController.completeRefresh();
			listController.setRefreshing(false);
			this.refreshConversation();
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	@Override
	protected void onDestroy() {
		// Only style 2 opened a cursor, so only then is it closed and the cached kind-23 rows
		// deleted.
		if (style == 2) {
			listController.adapter.getCursor().close();
			CaiboDao.getInstance();
			CaiboDao.deleteTweets(this, receiverId, 23, null, null);
		}
		super.onDestroy();
	}

	// -------------------------------------------------------------------------------------
	/**
	 * 点击监听
	 */
	public void onClick(View v) {
		if (v.equals(this.layout.leftButton)) {
			if (!this.letterInput.getText().toString().equals("")) {// 如果没有输入内容、直接返回
				dialog = new AlertDialog.Builder(this).setItems(R.array.send_cancel_dialog, new ExitDialogListener(this))
						.show();
			} else {
				this.finish();
			}
		} else if (v.equals(this.layout.rightButton)) {//刷新消息
			// Refresh deletes the cached rows for this receiver before asking the server again.
			CaiboDao.getInstance();
			CaiboDao.deleteTweets(this, receiverId, 23, null, null);
			this.refreshConversation();
		} else if (v.equals(addImageView)) {// 联系人列表
			String userId = CaiboApp.getInstance().getAccount().key;
			Intent intent = new Intent(this, FriendActivity.class);
			Bundle b = new Bundle();
			b.putByte("friend_key", (byte) 5);
			b.putString("friend_user_id", userId);
			intent.putExtras(b);
			// The friend picker returns under request code 2, where onActivityResult sets
			// receiverId and shows the name.
			startActivityForResult(intent, friendRequestCode);
		} else if (v.equals(emojiToggleView)) {// 显示或隐藏表情及其他
			// Showing the panel hides the keyboard, and hiding it brings the keyboard back.
			if (emojiPanel.getVisibility() == View.GONE) {
				setEmojiPanelVisible(true);
				setInputVisible(false);
			} else {
				setEmojiPanelVisible(false);
				setInputVisible(true);
			}
		} else if (v.equals(sendButton)) {// 点击发送按钮
			// Sending needs both text and a receiver; when both are missing, the empty text is
			// reported.
			if (this.letterInput.getText().toString().equals("") || receiverId == null) {
				if (this.letterInput.getText().toString().equals("")) {
					Toast.makeText(this, R.string.send_warn_context, Toast.LENGTH_SHORT).show();
				} else if (receiverId == null) {
					Toast.makeText(this, R.string.send_warn_linkman, Toast.LENGTH_SHORT).show();
				}
			} else {
				String content = this.letterInput.getText().toString();
				// Any open dialog, such as the discard prompt, is dismissed before the field is
				// reused for the progress dialog.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
				// The returned id is kept in requestId, and the reply comes back through callback.
				requestId = OlympicService.getInstance().submitFavorite(receiverId, content, callback);
				dialog = ProgressDialog.show(this, null, "正在发送中.....");
				dialog.setCancelable(true);
				CancelFinishListener listener = new CancelFinishListener(this);
				dialog.setOnCancelListener(listener);
				CaiboDao.getInstance();

				String time;
				// The local record is stored under receiverId, the same id the conversation rows
				// are read and deleted by.
				String senderId = receiverId;
				Calendar calendar = Calendar.getInstance();
				// Each part is padded to two digits, so 9:05:03 becomes 09:05:03.
				String H = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
				String M = padTwoDigits(calendar.get(Calendar.MINUTE));
				String S = padTwoDigits(calendar.get(Calendar.SECOND));
				time = H + ":" + M + ":" + S;
				String userId = userSession.key;
				String currentTime = time;
				headUrl = SettingsStore.getString(this, "headUrl");
				// The record is built by hand: only the content goes through JSONObject.quote,
				// which escapes it and adds its own quotes, so the literal puts none around it.
				// The logged-in user's key fills senderId and ytMailId, and createDate adds 1 to
				// Calendar.MONTH because that field counts from 0.
				CaiboDao.insertTimelineText(
						this,
						senderId,
						"{\"recieverId\":\""
								+ receiverId
								+ "\",\"status\":0,\"content\":"
								+ JSONObject.quote(this.letterInput.getText().toString())
								+ ",\"senderHead\":\""
								+ headUrl
								+ "\",\"type\":0,\"recieverHead\":\"http://t.example//face/36/mid425847.jpg\",\"ytMailId\":\""
								+ userId + "\",\"nickName\":\"" + receiverName + "\",\"senderId\":\"" + userId
								+ "\",\"createDate\":\"" + calendar.get(Calendar.YEAR) + "-"
								+ padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-"
								+ padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + " " + currentTime + "\"}");
			}
		} else if (v.equals(atPersonButton)) {// @位置
			String userId = CaiboApp.getInstance().getAccount().key;
			// from_activity 2 makes SearchContactActivity return the nickname in a letter-class
			// intent, which arrives here under request code 3.
			Intent intent = SearchContactActivity.newIntent(this, userId, 2);
			startActivityForResult(intent, this.contactRequestCode);
		} else if (v.equals(topicButton)) {// #话题位置
			startActivityForResult(RearchActivity.createIntent(this, 2), topicRequestCode);
		} else if (v.equals(letterInput)) {// 内容选择位置
			// Tapping the text field closes the emoji panel and raises the keyboard.
			setEmojiPanelVisible(false);
			setInputVisible(true);
		}
	}

	// -----------------------------------------------------------------------------
	/**
	 * 加载数据
	 */
	private void refreshConversation() {
		// History with the current receiver is requested and the progress indicator shown; the
		// response is handled by callback.
		OlympicService.getInstance().queryHistoryByUser(receiverId, callback);
		this.setProgressVisible(true);
	}

	/** Shows the keyboard once the new letter's input has focus. */
	final void sendMsgToServer() {
		setInputVisible(true);
	}

	/** A letter went out: the unread private-letter counter (7) is cleared. */
	final void clearPrivateMsubTip() {
		CaiboApp.getInstance().resetAndAggregate(7);
	}

	// 补足两位数字
	private static String padTwoDigits(int digits) {
		// Pads only single-character strings: 5 gives 05, while 12 stays 12.
		String t = digits + "";
		if (t.length() == 1) {
			t = "0" + t;
		}
		return t;
	}

	/**
	 * 显示或关闭输入框
	 * 
	 * @param show
	 */
	private void setInputVisible(boolean show) {
		if (inputMethodManager != null) {
			if (show) {
				setEmojiPanelVisible(false);
				// Showing the keyboard also closes the emoji panel, so this call never leaves both
				// open.
				inputMethodManager.showSoftInput(this.letterInput, 0);
			} else {
				inputMethodManager.hideSoftInputFromWindow(this.letterInput.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 显示或隐藏表情及其他 panel
	 * 
	 * @param visible
	 */
	private void setEmojiPanelVisible(boolean visible) {
		if (visible) {
			// Screen metrics are read once and cached for later panel openings.
			if (displayMetrics == null) {
				displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			}
			emojiPanel.setVisibility(View.VISIBLE);
			// The grid takes a third of the screen height, with integer division: 800 px gives
			// 266.
			emojiGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					displayMetrics.heightPixels / 3));
		} else
			emojiPanel.setVisibility(View.GONE);
	}

	// -------------------------------------------------------------------------------------

	// -------------------------------数据回调-------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The keyboard and panel are closed for every returning picker before the result is
		// examined.
		setInputVisible(false);
		setEmojiPanelVisible(false);
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3: // 选择@的人之后，把返回结果加入文本框
				insertText(data.getStringExtra("friend_nickname_key"));
				break;
			case 2:// 选择收件人
				this.receiverNameView.setVisibility(View.VISIBLE);
				this.receiverNameView.setText(data.getStringExtra("friend_nickname_key"));
				// Setting receiverId here is what lets a style 1 letter pass the send check.
				this.receiverId = data.getStringExtra("friend_user_id");
				break;
			case 1:
				insertText(data.getStringExtra("topic"));
				break;
			}
		}
	}

	// 屏幕尺寸，用于计算表情面板高度
	private DisplayMetrics displayMetrics;

	/**
	 * Emoji grid taps go to this listener, built with this activity; as a field it exists before
	 * onCreate attaches it to the grid.
	 */
	private AdapterView.OnItemClickListener emojiItemListener = new RecipientClickListener(this);

	// --------------------------------------------------------------

	/**
	 * 服务请求回调
	 */
	public MessageForwardingHandler callback = new SendLetterHandler(this);

	final void insertText(String text) {
		// Inserts at the selection start and adds a space, so a nickname or topic is kept apart
		// from text typed after it.
		int id = this.letterInput.getSelectionStart();
		Editable edit = this.letterInput.getText();
		edit.insert(id, text + " ");
	}
}

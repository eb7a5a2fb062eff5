/*
 * Shows one kind of user list, chosen by the friend_key extra: titles mark 1 as fans, 2 as
 * attention, 3 as blacklist, 5 as mutual, and 6 as a keyword search. onCreate clears the cached
 * rows for this user and key, shows a cursor over that cache, and calls loadFriends to request
 * fresh data. The results go to friendCallback, and pulling the list routes through
 * FriendRefreshListener. The blacklist gets its own row click listener and a refresh button.
 * onDestroy closes the cursor and clears the cache again.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.widget.PullToRefreshListView;

public class FriendActivity extends BaseActivity implements android.view.View.OnClickListener {

	short			taskId;
	/**
	 * pageIndex is the last page loaded; loadMoreFriends always asks for pageIndex + 1, so it
	 * starts at page 1.
	 */
	short			resultCode;
	String			friendUserId;
	private String keywords;
	byte		friendKey;
	ProgressDialog	progressDialog;
	TimelineListController friendAdapter;
	boolean			selectFriend;
	int				pageIndex	= 0;
	short			lastStatus	= -1;

	/**
	 * Intents built here always ask for the keyword search list (key 6) with the given keywords.
	 */
	public static Intent newIntent(Context context, String keywords, String friendUserId, boolean selectFriend) {
		Intent intent = new Intent(context, FriendActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("friend_key", (byte) 6);
		bundle.putString("keywords", keywords);
		bundle.putString("friend_user_id", friendUserId);
		bundle.putBoolean("select_friend", selectFriend);
		intent.putExtras(bundle);
		return intent;
	}

	private View.OnClickListener itemClickListener = new BlackListClickListener(this);

	public MessageForwardingHandler	 friendCallback = new FriendListHandler(this);

	private BlogActionListener refreshListener = new FriendItemClickListener(this);

	/**
	 * Lets the handler and listener classes drop their reference to the dialog after it is gone.
	 */
	static void clearProgressDialog(FriendActivity activity) {
		activity.progressDialog = null;
	}

	// shows a cancelable progress dialog while a relation change is running
	static void showRelationProgress(FriendActivity activity) {
		// An open dialog is dismissed first, so each new relation change shows a single dialog.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = null;
		activity.progressDialog = ProgressDialog.show(activity, null, "正在处理关系.....");
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setOnCancelListener(new FriendCancelListener(activity));
	}

	public final void loadFriends() {
		// Stays -1 for any key not listed, so no request is made and the refreshing indicator is
		// not turned on.
		short result = -1;
		OlympicService service = OlympicService.getInstance();
		switch (friendKey) {
		case 1:
			result = service.queryOutboxByUser(friendUserId, friendCallback);
			break;
		case 2:
			result = service.queryDraftByUser(friendUserId, friendCallback);
			break;
		case 3:
			result = service.queryTrashByUser(friendUserId, friendCallback);
			break;
		case 5:
			result = service.queryInboxByUser(friendUserId, friendCallback);
			break;
		case 6:
			result = service.queryGroupsByUser(keywords, friendCallback);
			break;
		}
		// The refreshing indicator is turned on only when the service accepted the request.
		if (result >= 0) friendAdapter.setRefreshing(true);
	}

	/**
	 * Uses a second set of service calls that take a page number, with the same key-to-case layout
	 * as loadFriends; other keys send nothing.
	 */
	public final void loadMoreFriends() {
		OlympicService service = OlympicService.getInstance();
		switch (friendKey) {
		case 1:
			service.queryFollowByKey(friendUserId, pageIndex + 1, friendCallback);
			break;
		case 2:
			service.queryFavoriteByKey(friendUserId, pageIndex + 1, friendCallback);
			break;
		case 3:
			service.queryNoticeByKey(friendUserId, pageIndex + 1, friendCallback);
			break;
		case 5:
			service.queryHistoryByKey(friendUserId, pageIndex + 1, friendCallback);
			break;
		case 6:
			service.queryInboxByKey(keywords, pageIndex + 1, friendCallback);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Only the blacklist wires its right button to this listener; the delete clears its cached
		// rows before the reload.
		switch (friendKey) {
		case 3:
			if (view.equals(layout.rightButton)) {
				CaiboDao.getInstance().deleteFriends(this, friendUserId, friendKey);
				loadFriends();
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		friendKey = bundle.getByte("friend_key");
		friendUserId = bundle.getString("friend_user_id");
		selectFriend = bundle.getBoolean("select_friend");
		keywords = bundle.getString("keywords");
		setContentView(R.layout.timeline1);
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.timeline_ListView01);
		listView.setRefreshListener(new FriendRefreshListener(this));

		// Stale rows for this user and key are removed before the cursor is opened, so the list
		// starts empty until loadFriends' reply comes in.
		CaiboDao.getInstance().deleteFriends(this, friendUserId, friendKey);
		Cursor cursor = CaiboDao.getInstance().queryFriends(this, friendUserId, friendKey);
		ContactCursorAdapter mixedAdapter;
		// Each key gets its own adapter mode value; only the blacklist gets relationClickListener,
		// and only the else branch (keys 1, 2 and any others) gets a row click listener.
		if (friendKey == 3) {
			CaiboDao.getInstance().deleteFriends(this, friendUserId, friendKey);
			mixedAdapter = new ContactCursorAdapter(this, cursor, (byte) 7);
			friendAdapter = new TimelineListController(listView, mixedAdapter);
			friendAdapter.adapter.relationClickListener = itemClickListener;
			friendAdapter.listener = refreshListener;

		} else if (friendKey == 6) {
			mixedAdapter = new ContactCursorAdapter(this, cursor, (byte) 9);
			friendAdapter = new TimelineListController(listView, mixedAdapter);
			friendAdapter.listener = refreshListener;
		} else if (friendKey == 5) {
			mixedAdapter = new ContactCursorAdapter(this, cursor, (byte) 20);
			friendAdapter = new TimelineListController(listView, mixedAdapter);
			friendAdapter.listener = refreshListener;
		} else {
			mixedAdapter = new ContactCursorAdapter(this, cursor, (byte) 5);
			friendAdapter = new TimelineListController(listView, mixedAdapter);
			friendAdapter.adapter.setOnItemClickListener(new FriendRelationListener(this));
			friendAdapter.listener = refreshListener;
		}

		setLeftButton((byte) 0, R.string.back, backListener);
		// The home button is the default; the blacklist replaces it with a refresh button handled
		// by onClick, and the search hides it.
		setRightButton((byte) 1, R.drawable.home_icon, finishListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		switch (friendKey) {
		case 5:
			setTitle(R.string.mutual_atten);
			break;
		case 2:
			setTitle(R.string.attention_str);
			break;
		case 1:
			setTitle(R.string.mfans);
			break;
		case 3:
			setTitle(R.string.blacklist);
			setRightButton((byte) 1, R.drawable.refresh_icon, this);
			break;
		case 6:
			setTitleText(keywords);
			setRightButton((byte) 2, -1, null);
			break;
		}
		// Runs after the adapter exists, because loadFriends sets friendAdapter's refreshing
		// state.
		loadFriends();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed here, and the cached rows for this list are cleared so they do not
		// outlive the screen.
		friendAdapter.adapter.getCursor().close();
		CaiboDao.getInstance().deleteFriends(this, friendUserId, friendKey);
	}

}

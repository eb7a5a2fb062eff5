package com.sylevo.olympic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.TweetItem;
import com.sylevo.olympic.service.CheckLatestService;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.widget.PullToRefreshListView;

import java.util.Enumeration;
import java.util.Hashtable;

public class MessageGroup extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private String userName;
	private String userId;

	public Hashtable tabViews;

	byte currentTab;
	private String theme;

	int currentType = 1;

	String touser;

	ChatMessage currentMessage;

	TweetItem messageTab;
	String senderId;
	String senderName;
	/** Group filter sent with the letter, @me and comment queries; none is chosen yet. */
	String groupName;
	com.sylevo.olympic.model.Category currentUser;

	public MessageGroup() {
		super();
		// Reads the account once at construction. Later account changes are not seen through
		// currentUser.
		currentUser = CaiboApp.getInstance().getAccount();
	}

	// 打开与所选私信对方的对话：自己发出的私信则发给接收方
	static void openLetter(MessageGroup group, TimelineListController controller, int position) {
		// The cursor row is one less than the list position.
		Cursor cursor = controller.getCursor(position - 1);
		CaiboDao.getInstance();
		group.currentMessage = CaiboDao.readTweetNote(cursor, (ChatMessage) null);
		group.senderId = group.currentMessage.senderId;
		group.senderName = group.currentMessage.nickName;
		// If the current user sent the message, the conversation opens with its receiver.
		// Otherwise it opens with the sender.
		if (group.senderId.equals(group.currentUser.key)) {
			group.startActivity(SendLetterActivity.newIntent(group,
					group.currentMessage.receiverId, group.senderName, 2));
		} else {
			group.startActivity(SendLetterActivity.newIntent(group,
					group.senderId, group.senderName, 2));
		}
	}

	// 功能：根据RadioButton的选择改变任务栏顶部的样式
	private boolean titlePadded = false;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Re-reads the checked id from the group instead of trusting the argument.
		checkedId = group.getCheckedRadioButtonId();

		if (R.id.titlemessage == checkedId) {
			// Only the private-message tab shows the right button, so it alone pads the title.
			// titlePadded makes the reset happen once.
			layout.embeddedButtons.setPadding(0, 0, 46, 0);
			titlePadded = true;
		} else if (titlePadded) {
			layout.embeddedButtons.setPadding(0, 0, 0, 0);
			titlePadded = false;
		}

		// Tab codes map to counter keys: 65 to 18, 21 to 10, 4 to 5, 5 to 6 and 3 to 7. Opening a
		// tab zeroes its CheckLatestService counter.
		switch (checkedId) {
		case R.id.titleawoke: {
			showTab((byte) 65);
			layout.rightButton.setVisibility(View.GONE);
			break;
		}
		case R.id.titlenotification: {
			// 系统消息
			CheckLatestService.reservedIntE = 0;
			showTab((byte) 21);
			layout.rightButton.setVisibility(View.GONE);
			break;
		}
		case R.id.titleat: {
			// 提及我的
			CheckLatestService.reservedIntB = 0;
			showTab((byte) 4);
			layout.rightButton.setVisibility(View.GONE);
			break;
		}
		case R.id.titlecomment: {
			// 评论
			CheckLatestService.reservedIntC = 0;
			showTab((byte) 5);
			layout.rightButton.setVisibility(View.GONE);
			break;
		}
		case R.id.titlemessage: {
			// 私信
			CheckLatestService.reservedIntD = 0;
			showTab((byte) 3);
			setRightButton((byte) 1, R.drawable.write_message_icon, this);
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(layout.rightButton)) {
			startActivity(SendLetterActivity.newIntent(this, null,
					null, 1));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		userName = bundle.getString("username");
		userId = bundle.getString("userid");

		setContentView(R.layout.timeline1);

		layout.embeddedButtons.setVisibility(View.VISIBLE);
		layout.rightButton.setVisibility(View.GONE);
		layout.leftButton.setVisibility(View.GONE);

		layout.titleRadioGroup.setOnCheckedChangeListener(this);

		// Keys are Byte objects from autoboxed byte tab codes. An Integer key would never match a
		// get or containsKey with a byte.
		tabViews = new Hashtable();

		((RadioButton) findViewById(R.id.titleawoke)).setChecked(true);

		CaiboApp app = CaiboApp.getInstance();
		ButtonCountHandler handler;

		View view = findViewById(R.id.titleat);
		handler = new ButtonCountHandler(this, R.string.main_at, (Button) view,
				app.getValue(5));
		view.setTag(handler);
		app.addListener(5, handler);

		view = findViewById(R.id.titlecomment);
		handler = new ButtonCountHandler(this, R.string.main_comment,
				(Button) view, app.getValue(6));
		view.setTag(handler);
		app.addListener(6, handler);

		view = findViewById(R.id.titlemessage);
		handler = new ButtonCountHandler(this, R.string.main_message,
				(Button) view, app.getValue(7));
		view.setTag(handler);
		app.addListener(7, handler);

		view = findViewById(R.id.titlenotification);
		handler = new ButtonCountHandler(this, R.string.main_notification,
				(Button) view, app.getValue(10));
		view.setTag(handler);
		app.addListener(10, handler);

		view = findViewById(R.id.titleawoke);
		handler = new ButtonCountHandler(this, R.string.lottery_awoke,
				(Button) view, app.getValue(18));
		view.setTag(handler);
		app.addListener(18, handler);

		// Does nothing if the checked-change callback already showed tab 65, since showTab returns
		// when currentTab matches.
		showTab((byte) 65);
	}

	@Override
	protected void onDestroy() {
		// dispose resources
		CaiboApp app = CaiboApp.getInstance();
		String accountKey = app.getAccount().key;
		for (Enumeration e = tabViews.keys(); e.hasMoreElements();) {
			Byte key = (Byte) e.nextElement();
			TimelineListController controller = (TimelineListController) tabViews
					.get(key);
			((Cursor) controller.adapter.getCursor()).close();
			CaiboDao.getInstance().deleteTweets(this, accountKey, key.byteValue(), null, null);
		}

		app.removeListener(5, findViewById(R.id.titleat).getHandler());
		app.removeListener(6, findViewById(R.id.titlecomment).getHandler());
		app.removeListener(7, findViewById(R.id.titlemessage).getHandler());
		app.removeListener(10, findViewById(R.id.titlenotification).getHandler());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		applyTheme(SettingsStore.getString(this, "theme"));

		// currentTab autoboxes to Byte to match the stored keys.
		TimelineListController current = (TimelineListController) tabViews.get(currentTab);
		current.adapter.getCursor().requery();
		if(currentTab==3)
		{
			// The private-message tab is refreshed on every resume. The others are only requeried
			// from the local database.
			refreshTab(currentTab);
		}

		boolean b = (ActivityStack.getInstance().getMessageGroup() == null)
				&& (CaiboApp.getInstance().getValue(10) > 0);

		// Switches to the first tab with unread items, in this order: 10, 5, 6. Otherwise key 18
		// overrides key 7, because both checks run in turn.
		if (!b) {
			MessageGroup group = ActivityStack.getInstance().getMessageGroup();
			if (group != null) {
				if (CaiboApp.getInstance().getValue(10) > 0) {
					group.checkTab((byte) 21);
				} else if (CaiboApp.getInstance().getValue(5) > 0) {
					group.checkTab((byte) 4);
				} else if (CaiboApp.getInstance().getValue(6) > 0) {
					group.checkTab((byte) 5);
				} else {
					if (CaiboApp.getInstance().getValue(7) > 0) {
						group.checkTab((byte) 3);
					}
					if (CaiboApp.getInstance().getValue(18) > 0) {
						group.checkTab((byte) 65);
					}
				}
			}
		}
	}

	private void showTab(byte tab) {
		// currentTab starts at 0, which no tab uses, so the first call always builds a tab.
		if (currentTab != tab) {
			currentTab = tab;

			if (tabViews.containsKey(tab)) {
				TimelineListController controller = (TimelineListController) tabViews
						.get(tab);
				controller.listView.setAdapter(controller.adapter);
				setContentView(controller.listView);
				controller.applyTheme(SettingsStore.getString(this, "theme"));

				// 有未读消息时刷新
				int key = -1;
				switch (tab) {
				case 21:
					key = 10;
					break;
				case 4:
					key = 5;
					break;
				case 5:
					key = 6;
					break;
				case 3:
					key = 7;
					break;
				case 65:
					key = 18;
					break;
				}
				// A cached tab hits the server again only when its counter shows unread items.
				if (CaiboApp.getInstance().getValue(key) > 0) {
					refreshTab(tab);
				}

			} else {
				PullToRefreshListView list = (PullToRefreshListView) inflater
						.inflate(R.layout.timeline1, null);
				setContentView(list);
				String accountKey = CaiboApp.getInstance().getAccount().key;
				// Cached rows are deleted before the query so a new tab never shows stale rows.
				CaiboDao.getInstance().deleteTweets(this, accountKey, tab, null, null);
				TimelineListController controller = TimeLineActivity
						.createListController(list, CaiboDao.queryTweets(this, accountKey,
								tab, null, null), tab);
				controller.listener = new MessageGroupAction(this, tab);
				// The controller must be stored before refreshTab, which looks it up in tabViews.
				tabViews.put(tab, controller);

				// 刷新
				refreshTab(tab);
				list.setRefreshListener(new MessageGroupRefreshCallback(this,
						tab));
				applyTheme(SettingsStore.getString(this, "theme"));
			}
		}
	}

	private void applyTheme(String theme) {
		// A missing preference falls back to "listtheme".
		if (theme == null) {
			theme = "listtheme";
		}

		// Only the at and comment tabs are themed here. The saved theme skips reapplying an
		// unchanged value.
		if (currentTab == 4 || currentTab == 5) {
			if (this.theme == null || !this.theme.equals(theme)) {
				this.theme = theme;
				TimelineListController controller = (TimelineListController) tabViews
						.get(currentTab);
				controller.applyTheme(this.theme);
			}
		}
	}

	public final void checkTab(byte action) {
		RadioGroup tabs = (RadioGroup) findViewById(R.id.title_radiogroup);

		// Checking a button fires onCheckedChanged, which shows the tab. Unknown codes are
		// ignored.
		switch (action) {
		case 4:
			tabs.check(R.id.titleat);
			break;
		case 5:
			tabs.check(R.id.titlecomment);
			break;
		case 3:
			tabs.check(R.id.titlemessage);
			break;
		case 21:
			tabs.check(R.id.titlenotification);
			break;
		case 65:
			tabs.check(R.id.titleawoke);
			break;
		}
	}

	public MessageForwardingHandler refreshCallback = new MessageGroupHandler(this);

	/**
	 * The tab must already be in tabViews. Each tab sends its own request and resets its counter
	 * key.
	 */
	public final void refreshTab(byte tab) {
		TimelineListController controller = (TimelineListController) tabViews
				.get(tab);
		controller.setRefreshing(true);

		OlympicService caiboService = OlympicService.getInstance();
		CaiboApp caiboApp = CaiboApp.getInstance();
		switch (tab) {
		case 4:
			caiboService.queryRankAll(refreshCallback);
			caiboApp.resetAndAggregate(5);
			break;
		case 5:
			caiboService.queryHistory(refreshCallback);
			caiboApp.resetAndAggregate(6);
			break;
		case 3:
			caiboService.queryFollowList(refreshCallback);
			caiboApp.resetAndAggregate(7);
			break;
		case 21:
			caiboService.queryRecordsPage(refreshCallback, 0, 1);
			caiboApp.resetAndAggregate(10);
			break;
		case 65:
			caiboService.queryCountAll(refreshCallback);
			caiboApp.resetAndAggregate(18);
			break;
		}
	}
}

/*
 * Shows one of many timeline lists, chosen by the byte extra "timeline" that the static
 * build*Intent methods put into the launch intent. onCreate reads the extras, adds any per-type
 * header view, clears this type's cached rows through CaiboDao, wraps a ContactCursorAdapter in a
 * TimelineListController and sets up the title buttons. It then either calls refreshData or, for
 * the head-tab types 0 and 80–94, loads the head menu. refreshData and loadNextPage branch on
 * timelineType to pick an OlympicService query, and they keep the returned request id in
 * lastRequestId or lastRequestIdB so that onDestroy can cancel it. Clicks and radio or tab changes
 * rewrite timelineType, subType or category before they call refreshData again, so those fields
 * must be set before any refresh.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.database.CaiboProvider;
import com.sylevo.olympic.model.Address;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.TweetItem;
import com.sylevo.olympic.model.UserInfo3;
import com.sylevo.olympic.service.OlympicService;
import com.sylevo.olympic.service.CheckLatestService;
import com.sylevo.olympic.service.AppUpdater;
import com.zentarex.common.util.log.Logger;
import com.zentarex.widget.PullToRefreshListView;
import com.zentarex.widget.WithNewIconButton;

/**
 * The activity is its own click listener, and onClick branches on timelineType first, so the same
 * button can act differently on different timelines.
 */
public class TimeLineActivity extends BaseActivity implements
		View.OnClickListener {

	static int sessionCounterA = 0;
	static int sessionCounterB = 0;

	/**
	 * Passed with pageIndex + 1 to the paging queries in loadNextPage, for types 0 (grouped), 1,
	 * 2, 8-style category lists and 36.
	 */
	String lastItemId;
	/**
	 * Passed to checkTab once the head menu has been loaded, in onCreate and again in onResume.
	 */
	String defaultAccountId;

	private TextView				titleView;

	private LinearLayout 			hottopicLayout;
	private LinearLayout 			bottomBarLayout;
	private LinearLayout 			searchLayout;
	private ImageButton 			searchButton;
	private EditText 				searchEdit;

	/**
	 * Set by showOperationDialog from the chosen row before TimeLineDialogListener acts on it.
	 */
	TweetItem selectedComment;
	private View groupDownView;

	String keywords; //关键字
	/**
	 * Name of the theme last applied; applyTheme compares against it so the same theme is not
	 * applied twice.
	 */
	private String themeName;

	private String lotteryId;
	private String lotteryName;

	ImageView adImageView;
	ImageView adCloseView;

	PullToRefreshListView 		classicListView;
	GridView photoGridView;

	private ImageButton newLotteryButton;
	private ImageButton scoreButton;
	private ImageButton predictButton;

	private RadioGroup guessRadioGroup;
	private RadioButton guessRadioButton;
	private RadioButton specialistRadioButton;
	/**
	 * Selects the query in refreshData and loadNextPage, the title bar and the click handling. It
	 * starts from the "timeline" extra. onClick can change it (8 to 22, 96 to 97 and back), and
	 * applyTabSelection sets it to 0 or to a value in 80–94.
	 */
	byte timelineType;
	private RadioButton fireRadioButton;
	/**
	 * Sub-selection within a timeline: 10, 11 or 13 for type 32 (guess tabs) and 49–54 for type 48
	 * (forecast tabs); refreshData and loadNextPage read it only for those two types.
	 */
	byte subType;
	/**
	 * Read from the "key" extra, and only for type 95; it is used by both the first-page and
	 * next-page queries of that type.
	 */
	String lotteryKey;

	private RadioGroup forecastRadioGroup;
	private RadioButton footballRadioButton;

	//新闻
	private RadioGroup newsRadioGroup;
	private RadioButton newsRadioButton;

	/**
	 * Same object as this activity; it is kept as a Context for dialogs, settings and animations.
	 */
	Context activityContext;
	/**
	 * Entries of the account's "headmenu" column split on ';', filled in by loadHeadMenu.
	 */
	String[] headMenuItems;
	/**
	 * Adapter for the photo grid shown while timelineType is 97.
	 */
	QingHaiPhotoAdapter photoAdapter;

	/**
	 * From the "userid" extra; it identifies whose timeline types 1, 2, 25 and 32 query, and it
	 * also keys the cached rows that are deleted and read back.
	 */
	String userId;
	String topicTitle;
	String topicId;
	/**
	 * From the "isFav" extra; in onClick for type 7 it decides whether the favorite button offers
	 * to cancel or to add.
	 */
	boolean isFavorite;
	/**
	 * Category string sent to the category queries; it comes from the "other_key" extra, is forced
	 * for types 64, 96, 97 and 48, or is set by applyTabSelection.
	 */
	String category;

	PullToRefreshListView 		listView;
	LinearLayout qinghaiPhotoLayout;
	LinearLayout headLayout;
	LinearLayout footLayout;
	ImageButton writeButton;
	ImageButton favoriteButton;
	/**
	 * Owns the list and its adapter; onDestroy, onResume and onStart reach the cursor through
	 * listController.adapter, so it must exist before any of those run.
	 */
	TimelineListController 		listController;
	/**
	 * From the "select" extra, which buildHotTopicIntent sets.
	 */
	boolean selectOnly;
	ProgressDialog loadingDialog;
	public LinearLayout newLotteryScoreLayout;
	private String username;

	/**
	 * Read from the "gruopid" extra, spelled that way. When non-null, types 0 and 36 query that
	 * group through submitWithTag instead of the full list, and onContextItemSelected sets or
	 * clears it.
	 */
	String groupId = null;
	/**
	 * loadNextPage always asks for pageIndex + 1; nothing in this class changes it.
	 */
	int 						pageIndex = 0;
	/**
	 * Set in onCreate for the head-tab types and by markTitleRefreshPending; onResume then reloads
	 * the head menu once and clears it.
	 */
	boolean						pendingTitleRefresh = false;
	/**
	 * Id of the latest request, or -1 for none; onDestroy cancels it through the dispatcher.
	 * refreshData marks the list as refreshing only when this is positive.
	 */
	short 						lastRequestId = -1;
	/**
	 * Second request slot, used by loadNextPage for types 1, 95 and 36, so a page load there does
	 * not overwrite the refresh id in lastRequestId; it is also cancelled in onDestroy.
	 */
	short 						lastRequestIdB = -1;
	private ContactCursorAdapter cursorAdapter = null;
	boolean isLoading = false;
	boolean autoRefresh = true;

	/**
	 * Each listener below is built with this activity so it can read and change the activity's
	 * fields.
	 */
	private AdapterView.OnItemClickListener photoItemClickListener = new TimeLineCursorClickListener(this);
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new TimeLineCheckedChangeListener(this);
	private AdapterView.OnItemClickListener classicItemClickListener = new TimeLineItemClickListener(this);
	/**
	 * Gets the results of the type 22 query; every other query in refreshData reports to
	 * timelineCallback.
	 */
	public MessageForwardingHandler newLotteryCallback = new TimeLineMessageHandler(this);
	public MessageForwardingHandler timelineCallback = new TimeLineResultHandler(this);
	private BlogActionListener loadMoreListener = new TimeLineListClickListener(this);

	/**
	 * Opens type 96; refreshData then picks the category from the SWITCHCODE resource.
	 */
	public static Intent buildWatchIntent(Context context) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 96);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens type 24, which queries by the given keywords and shows them as the title.
	 */
	public static Intent buildKeywordsIntent(Context context, String keywords) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 24);
		bundle.putString("keywords", keywords);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens type 1 for one user; refreshData queries with queryByKey(userId).
	 */
	public static Intent buildUserIntent(Context context, String userId,
			String username) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 1);
		bundle.putString("userid", userId);
		bundle.putString("username", username);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens topic type 7 with the favorite state that onClick uses to choose between the add and
	 * cancel dialogs.
	 */
	public static Intent buildTopicFavIntent(Context context, String topicTitle,
			String topicId, boolean isFav) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 7);
		bundle.putString("topic_title", topicTitle);
		bundle.putString("topicid", topicId);
		bundle.putBoolean("isFav", isFav);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens hot-topic type 9; the "select" flag is stored in selectOnly.
	 */
	public static Intent buildHotTopicIntent(Context context, boolean select) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 9);
		bundle.putBoolean("select", select);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Builds a controller whose adapter list type comes from mapTimelineType, for example 96 gives
	 * list type 21.
	 */
	public static TimelineListController createListController(
			PullToRefreshListView listView, Cursor cursor, byte timelineType) {
        byte listType = mapTimelineType(timelineType);
        ContactCursorAdapter adapter = new ContactCursorAdapter(listView.getContext(), cursor, listType);
		return new TimelineListController(listView, adapter);
	}

	/**
	 * Reads the "headmenu" column of the given account's row, splits it on ';' and shows the first
	 * five entries as head titles, with the sixth title fixed to "more". For example "a;b;c;d;e"
	 * gives titles a to e. The account must be non-null and the column needs at least five
	 * entries.
	 */
	private void loadHeadMenu(Category account) {
		Cursor cursor = getContentResolver().query(CaiboProvider.accountsUri,
				new String[] { "headmenu" }, "accountid =?",
				new String[] { String.valueOf(account.key) }, "_id ASC");
		// The finally block closes the cursor whether or not a row was found.
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String[] items = cursor.getString(cursor.getColumnIndex("headmenu")).split(";");
				headMenuItems = items;
				if(items != null){
					layout.headTitle1.setText(items[0]);
					layout.headTitle2.setText(items[1]);
					layout.headTitle3.setText(items[2]);
					layout.headTitle4.setText(items[3]);
					layout.headTitle5.setText(items[4]);
					layout.headTitle6.setText(R.string.more);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Shows the login-warning choices; LoginDialogListener handles the picked item.
	 */
	static void showLoginWarningDialog(TimeLineActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.choose_operation)
				.setItems(R.array.message_warningLogin, new LoginDialogListener(activity)).show();
	}

	/**
	 * True only when flag is "1" and value is non-empty, so ("1", "") and ("0", "x") both give
	 * false; flag must not be null.
	 */
	static boolean isActiveWithValue(String flag, String value) {
		return value != null && value.length() != 0 && flag.equals("1");
	}

	public static Intent buildNewsIntent(Context context) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 64);
		intent.putExtras(bundle);
		return intent;
	}

	public static Intent buildTopicIntent(Context context, String title) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 7);
		bundle.putString("topic_title", title);
		intent.putExtras(bundle);
		return intent;
	}

	public static Intent buildUserFollowIntent(Context context, String userId, String username) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 2);
		bundle.putString("userid", userId);
		bundle.putString("username", username);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Maps a title tab label to its category and timeline type.
	 */
	static void applyTabSelection(TimeLineActivity activity, String label) {
		// Labels are matched exactly; a label that matches nothing leaves both fields unchanged.
		// The branches for 87 and 88 set only timelineType and keep the old category, because
		// refreshData uses fixed list queries for those two. The last branch sets category to null
		// and type 0, which sends refreshData to the inbox or group query. For example "3D" gives
		// "3d" and 82.
		if ("\u8db3\u9884".equals(label)) {
			activity.category = "zucai";
			activity.timelineType = 80;
		} else if ("\u7ade\u9884".equals(label)) {
			activity.category = "jc";
			activity.timelineType = 81;
		} else if ("3D".equals(label)) {
			activity.category = "3d";
			activity.timelineType = 82;
		} else if ("\u53cc\u8272".equals(label)) {
			activity.category = "ssq";
			activity.timelineType = 83;
		} else if ("\u6392\u4e09".equals(label)) {
			activity.category = "p3";
			activity.timelineType = 84;
		} else if ("\u5927\u4e50".equals(label)) {
			activity.category = "dlt";
			activity.timelineType = 85;
		} else if ("\u5b98\u65b9".equals(label)) {
			activity.category = "gfzz";
			activity.timelineType = 86;
		} else if ("\u70ed\u8bc4".equals(label)) {
			activity.timelineType = 87;
		} else if ("\u70ed\u8f6c".equals(label)) {
			activity.timelineType = 88;
		} else if ("\u8db3\u8baf".equals(label)) {
			activity.category = "zckx";
			activity.timelineType = 89;
		} else if ("\u4f53\u8baf".equals(label)) {
			activity.category = "tckx";
			activity.timelineType = 90;
		} else if ("\u798f\u8baf".equals(label)) {
			activity.category = "fckx";
			activity.timelineType = 91;
		} else if ("\u82b1\u7d6e".equals(label)) {
			activity.category = "cphx";
			activity.timelineType = 92;
		} else if ("\u798f\u5956".equals(label)) {
			activity.category = "fckj";
			activity.timelineType = 93;
		} else if ("\u4f53\u5956".equals(label)) {
			activity.category = "tckj";
			activity.timelineType = 94;
		} else if ("\u9996\u9875".equals(label)) {
			activity.category = null;
			activity.timelineType = 0;
		}
	}

	/**
	 * Package-level access to mapTimelineType for the helper listener classes.
	 */
	static byte listTypeOf(int timelineType) {
		return mapTimelineType(timelineType);
	}

	/**
	 * Opens type 22, whose refresh uses newLotteryCallback and shows a progress dialog.
	 */
	public static Intent buildLotteryIntent(Context context) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 22);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens type 8 with the category passed in "other_key"; setupTitleBar picks the title from
	 * that category, and the category must not be null.
	 */
	public static Intent buildOtherIntent(Context context, String type) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 8);
		bundle.putString("other_key", type);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens comments type 6 for one topic; onCreate and onDestroy delete its cached rows by
	 * topicId.
	 */
	public static Intent buildCommentIntent(Context context, String topicId, String userId) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 6);
		bundle.putString("topicid", topicId);
		bundle.putString("userid", userId);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Starts the first-page request for the current timelineType and stores its id in
	 * lastRequestId. Types with no case send nothing and leave lastRequestId as it was. After the
	 * switch the list is marked as refreshing when the stored id is positive.
	 */
	final void refreshData() {
		Logger.debug("TimeLineActivity", "doRefreshData");
		OlympicService service = OlympicService.getInstance();
		switch (timelineType) {
		case 0:
			// Calls resetAndAggregate(8) on the same slot that onResume reads with getValue(8) to
			// decide whether type 0 refreshes again.
			CaiboApp.getInstance().resetAndAggregate(8);
			if (groupId != null) {
				lastRequestId = service.submitWithTag(groupId, timelineCallback);
			} else {
				lastRequestId = service.queryInboxList(timelineCallback);
			}
			setProgressVisible(true);
			break;
		case 1:
			lastRequestId = service.queryByKey(userId, timelineCallback);
			break;
		case 2:
			lastRequestId = service.queryRankByKey(userId, timelineCallback);
			break;
		case 6:
			lastRequestId = service.queryRankByUser(topicId, 1, timelineCallback);
			break;
		case 7:
			lastRequestId = service.queryNoticeByUser(topicTitle, timelineCallback);
			break;
		case 8:
		// Types 8 and 64 share the category query; 64 has its category forced to "zckx" in
		// onCreate, and 8 takes it from "other_key".
		case 64:
			lastRequestId = service.queryFavoriteByUser(category, timelineCallback);
			recordCategory(category);
			break;
		case 9:
			lastRequestId = service.queryOutboxList(timelineCallback);
			break;
		case 16:
		// The hot-retweet list and the head tab 88 use the same query; 17 and 87 below pair up the
		// same way.
		case 88:
			lastRequestId = service.queryNoticeList(timelineCallback);
			break;
		case 17:
		case 87:
			lastRequestId = service.queryFavoriteList(timelineCallback);
			break;
		case 18:
			lastRequestId = service.queryMessageList(timelineCallback);
			break;
		case 21:
			lastRequestId = service.queryRecordsPage(timelineCallback, 1, 0);
			break;
		case 22:
			Logger.debug("TimeLineActivity", "最新开奖，经典模式");
			// Records "zxkj" (slot 1 in recordCategory) and uses newLotteryCallback, so results
			// for type 22 reach a handler different from every other case.
			recordCategory("zxkj");
			lastRequestId = service.queryTrashList(newLotteryCallback);
			// The dialog is kept in loadingDialog and is cancelable, so the user can dismiss it
			// before the result arrives.
			loadingDialog =  ProgressDialog.show(this, 
					null, "获取最新开奖信息.....");
			loadingDialog.setCancelable(true);
			break;
		case 24:
			lastRequestId = service.queryTagsByUser(keywords, timelineCallback);
			break;
		case 25:
			lastRequestId = service.queryMessageByUser(userId, timelineCallback);
			break;
		case 36:
			CaiboApp.getInstance().resetAndAggregate(8);
			if (groupId != null) {
				lastRequestId = service.submitWithTag(groupId, timelineCallback);
			} else {
				lastRequestId = service.queryOtherAll(timelineCallback);
			}
			break;
		// All head tabs from 80 to 94 except 87 and 88 query by the category that
		// applyTabSelection set with the tab's type.
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
			setProgressVisible(true);
			lastRequestId = service.queryFavoriteByUser(category, timelineCallback);
			recordCategory(category);
			break;
		case 95:
			lastRequestId = service.queryCountByKey(lotteryKey,
					timelineCallback);
			break;
		case 96:
			// The category is "qhtc" unless SWITCHCODE is "1" or "2", in which case it is "watch".
			// Types 96 and 97 then send the same query.
			if(!CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("1") && 
					!CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
				category = "qhtc";
			}else{
				category = "watch";
			}
			lastRequestId = service.queryFavoriteByUser(category,
					timelineCallback);
			recordCategory(category);
			// Clears "qinghaineedrefresh" so the check in onResume does not start a second
			// refresh.
			SettingsStore.putBoolean(activityContext, "qinghaineedrefresh", false);
			break;
		case 97:
			if(!CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("1") && 
					!CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
				category = "qhtc";
			}else{
				category = "watch";
			}
			lastRequestId = service.queryFavoriteByUser(category,
					timelineCallback);
			recordCategory(category);
			SettingsStore.putBoolean(activityContext, "qinghaineedrefresh", false);
			break;
		case 32:
			// subType 10, 11 and 13 map to query modes 2, 1 and 3 with a count of 20; any other
			// subType sends nothing here.
			switch (subType) {
			case 10:
				lastRequestId = service.queryByUserPaged(userId, 20, timelineCallback, 2);
				break;
			case 11:
				lastRequestId = service.queryByUserPaged(userId, 20, timelineCallback, 1);
				break;
			case 13:
				lastRequestId = service.queryByUserPaged(userId, 20, timelineCallback, 3);
				break;
			default:
				break;
			}
			// falls through to the forecast handling below
		case 48:
			CaiboApp app = CaiboApp.getInstance();
			// The progress indicator is shown only when SWITCHCODE is neither "1" nor "2".
			if(!app.getString(R.string.SWITCHCODE).equals("1") && 
					!app.getString(R.string.SWITCHCODE).equals("2")){
				setProgressVisible(true);
			}else{
				setProgressVisible(false);
			}
			// Each forecast tab maps to a category, and when SWITCHCODE is "2" tabs 49, 50, 52 and
			// 53 use other categories. For example subType 50 gives "aysc" with "2" and "jc"
			// otherwise; 51 and 54 always give "3d" and "p3".
			switch (subType) {
			case 49:
				if(CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
					category = "aysh";
				}else{
					category = "zucai";
				}
				lastRequestId = service.queryFavoriteByUser(category,
						timelineCallback);
				recordCategory(category);
				break;
			case 50:
				if(CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
					category = "aysc";
				}else{
					category = "jc";
				}
				lastRequestId = service.queryFavoriteByUser(category,
						timelineCallback);
				recordCategory(category);
				break;
			case 51:
				category = "3d";
				lastRequestId = service.queryFavoriteByUser(category,
						timelineCallback);
				recordCategory(category);
				break;
			case 52:
				if(CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
					category = "ayzpb";
				}else{
					category = "ssq";
				}
				lastRequestId = service.queryFavoriteByUser(category,
						timelineCallback);
				recordCategory(category);
				break;
			case 53:
				if(CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
					category = "aygpb";
				}else{
					category = "dlt";
				}
				lastRequestId = service.queryFavoriteByUser(category,
						timelineCallback);
				recordCategory(category);
				break;
			case 54:
				category = "p3";
				lastRequestId = service.queryFavoriteByUser(category,
						timelineCallback);
				recordCategory(category);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// A positive id means a request went out, so the pull-to-refresh header is shown as busy.
		if (lastRequestId > 0) {
			listController.setRefreshing(true);
		}
	}

	public static Intent buildHotRetweetIntent(Context context) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 16);
		intent.putExtras(bundle);
		return intent;
	}

	public static Intent buildMTopicIntent(Context context, String userId) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 25);
		bundle.putString("userid", userId);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Swaps from the main list to the classic list; onClick calls it when type 8 switches to 22.
	 */
	final void showClassicList() {
		listView.setVisibility(View.GONE);
		classicListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Package-level access to recordCategory for the helper classes.
	 */
	static void saveCategory(String category) {
		recordCategory(category);
	}

	public static Intent buildHotCommentIntent(Context context) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 17);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens type 95; onCreate reads the "key" extra into lotteryKey and resets counters in
	 * CheckLatestService for that key.
	 */
	public static Intent buildLotteryKeyIntent(Context context, String key) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 95);
		bundle.putString("key", key);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * A null name falls back to "listtheme". The theme goes to the controller only when the list
	 * type is 0 or 16 and the name differs from the one last applied. For example timelineType 17
	 * maps to list type 0 and is themed, while 96 maps to 21 and is not.
	 */
	private void applyTheme(String name) {
		if (name == null) {
			name = "listtheme";
		}
		byte listType = mapTimelineType(timelineType);
		if ((listType == 0 || listType == 16)
				&& (themeName == null || !themeName.equals(name))) {
			themeName = name;
			listController.applyTheme(name);
		}
	}

	/**
	 * Turns a timeline type into the adapter's list type, and several timeline types share one
	 * list type. For example 21 and 65 both give 19, 64 and 89–92 give 37, and any unlisted type,
	 * such as 0 or 80, gives 0.
	 */
	private static byte mapTimelineType(int timelineType) {
		int type;
		switch (timelineType) {
		case 3:
			type = 2;
			break;
		case 4:
			type = 3;
			break;
		case 5:
			type = 1;
			break;
		case 6:
			type = 4;
			break;
		case 9:
			type = 8;
			break;
		case 21:
		case 65:
			type = 19;
			break;
		case 23:
			type = 17;
			break;
		case 25:
			type = 18;
			break;
		case 32:
			type = 5;
			break;
		case 36:
			type = 36;
			break;
		case 64:
		case 89:
		case 90:
		case 91:
		case 92:
			type = 37;
			break;
		case 96:
			type = 21;
			break;
		case 97:
			type = 38;
			break;
		default:
			type = 0;
			break;
		}
		return (byte) type;
	}

	public static Intent buildGuessIntent(Context context){
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 32);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Shows cached tweets if there are any, otherwise requests fresh data.
	 */
	static void loadCachedOrRefresh(TimeLineActivity activity) {
		Category account = CaiboApp.getInstance().getAccount();
		String accountId = account != null ? account.key : "99999999999999999";
		CaiboDao.getInstance();
		Cursor cursor = CaiboDao.queryTweetsByTag(activity.activityContext, accountId,
				activity.timelineType, activity.userId);
		if (cursor != null && cursor.getCount() != 0) {
			activity.listController.adapter.listType = mapTimelineType(activity.timelineType);
			activity.listController.replaceCursor(true, cursor);
		} else {
			activity.refreshData();
		}
	}

	/**
	 * 记录用户当前查看的微博分类
	 */
	private static void recordCategory(String category2) {
		CaiboApp app = CaiboApp.getInstance();
		if (category2.equals("mrcb")) {
			app.resetAndAggregate(4);
		} else if (category2.equals("zxdt")) {
			app.resetAndAggregate(0);
		} else if (category2.equals("zxkj")) {
			app.resetAndAggregate(1);
		} else if (category2.equals("gfzz")) {
			app.resetAndAggregate(3);
		}
		if(category2.equals("qhtc")){
			app.resetAndAggregate(29);
		}
	}

	/**
	 * Opens forecast type 48; onCreate sets up its radio header and starts on subType 49.
	 */
	public static Intent buildForecastIntent(Context context){
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 48);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * The buttons are reset first: back on the left and a hidden right button (mode 2). Each type
	 * may then change the title and buttons. For 8 and 64 the title comes from category, which
	 * must be non-null, and an unmatched category keeps the existing title.
	 */
	private void setupTitleBar(int timelineType) {
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 2, -1, null);
		layout.leftButton.setClickable(true);
		layout.leftButton.setEnabled(true);
		switch (timelineType) {
		case 8:
		case 64:
			if(category.equals("mrcb")){
				setTitle(R.string.square_celebrityblog);
			}else if(category.equals("zxkj")){
				setTitle(R.string.square_newlottery);
				// Only the "zxkj" category gets this right button; in onClick, case 8 answers it
				// by switching to type 22 and the classic list.
				setRightButton((byte) 0, R.string.newlottery_classic, this);
				layout.rightButton.setBackgroundResource(R.drawable.title_button);
			}else if(category.equals("zxdt") ||
					category.equals("zckx") ||
					category.equals("fckx") ||
					category.equals("tckx") ||
					category.equals("cphx")){
				setTitle(R.string.news_title);
			}else if(category.equals("gfzz")){
				setTitle(R.string.players_judgement);
			}else if(category.equals("dlt")){//大乐透
				setTitle(R.string.square_daletou);
			}else if(category.equals("ssq")){//双色球
				setTitle(R.string.square_shuangseqiu);
			}else if(category.equals("3d")){//3D
				setTitle(R.string.square_3d);
			}else if(category.equals("p3")){//排列3
				setTitle(R.string.square_pailie3);
			}else if(category.equals("jc")){//竞彩
				setTitle(R.string.square_jiangcai);
			}else if(category.equals("zucai")){//足彩
				setTitle(R.string.square_zucai);
			}
			break;
		case 9:
			setTitle(R.string.square_hottopic);
			break;
		case 16:
			setTitle(R.string.square_hotretweet);
			break;
		case 17:
			setTitle(R.string.square_hotcomment);
			break;
		case 18:
			setTitle(R.string.main_plaza);
			break;
		case 22:
			 Logger.debug("TimeLineActivity", "最新开奖 setTitle");
			 setTitle(R.string.square_newlottery);
			 // Type 22 hides the left button, and its right button opens the forecast screen
			 // through onClick case 22.
			 setLeftButton((byte) 2, -1, null);
			 setRightButton((byte) 0, R.string.qinghai_bafangtuijian, this);
			 layout.rightButton.setBackgroundResource(R.drawable.title_button);
			 break;
		case 32:
			setTitle(R.string.square_guessyoulike);
			break;
		case 48:
			CaiboApp app = CaiboApp.getInstance();
			if(!app.getString(R.string.SWITCHCODE).equals("1") && 
					!app.getString(R.string.SWITCHCODE).equals("2")){
				setTitle(R.string.qinghai_bafangtuijian);
			}else{
				setTitle(R.string.matches);
				setLeftButton((byte) 2, -1, null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Lets a listener ask onResume to reload the head menu and tabs.
	 */
	static void markTitleRefreshPending(TimeLineActivity activity) {
		activity.pendingTitleRefresh = true;
	}

	/**
	 * Saves the ad's version under "adimage_version" before hiding both ad views; onClick reads
	 * the version from the Address tag's nickname.
	 */
	private void hideAd(String version) {
		SettingsStore.putString(this, "adimage_version", version);
		adImageView.setVisibility(View.GONE);
		adCloseView.setVisibility(View.GONE);
	}

	public static Intent buildPlazaIntent(Context context) {
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 18);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Returns null when no account is logged in, so callers must check before calling
	 * startActivity.
	 */
	public static Intent buildWeiboIntent(Context context) {
		Category account = CaiboApp.getInstance().getAccount();
		if (account == null) {
			return null;
		}
		Intent intent = new Intent(context, TimeLineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("timeline", (byte) 36);
		bundle.putString("userid", account.key);
		bundle.putString("username", account.title);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Requests the next page of the current timeline.
	 */
	static void loadNextPage(TimeLineActivity activity) {
		activity.listController.setLoadingState(true);
		OlympicService service = OlympicService.getInstance();
		switch (activity.timelineType) {
		case 0:
			if (activity.groupId != null) {
				activity.lastRequestId = service.queryWithTagAndType(activity.lastItemId, activity.groupId,
						activity.pageIndex + 1, activity.timelineCallback);
				activity.setProgressVisible(true);
				break;
			}
			activity.lastRequestId = service.queryHistoryByType(activity.pageIndex + 1, activity.timelineCallback);
			activity.setProgressVisible(true);
			break;
		case 1:
			activity.lastRequestIdB = service.queryByTwoKeysAndCount(activity.userId, activity.lastItemId,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 2:
			activity.lastRequestId = service.queryCountByTwoKeys(activity.userId, activity.lastItemId,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 6:
			activity.lastRequestId = OlympicService.getInstance().queryRankByUser(activity.topicId,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 95:
			activity.lastRequestIdB = service.queryByKeyAndCount(activity.lotteryKey,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 7:
			activity.lastRequestId = service.queryCountByUser(activity.topicTitle,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 8:
		case 48:
		case 64:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 96:
		case 97:
			// Every category-based type pages through the same query, keyed by category and the
			// last item id.
			activity.lastRequestId = service.queryRankByTwoKeys(activity.category, activity.lastItemId,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 16:
		case 88:
			activity.lastRequestId = service.queryRankByType(activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 17:
		case 87:
			activity.lastRequestId = service.queryCountByType(activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 18:
			activity.lastRequestId = service.queryHistoryByType(activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 24:
			activity.lastRequestId = service.queryMessageByKey(activity.keywords,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		case 32:
			// Type 32 returns from inside this switch, so it never reaches case 36 below; subType
			// maps to modes 2, 1 and 3 as in refreshData.
			switch (activity.subType) {
			case 10:
				activity.lastRequestId = service.queryByKeyPaged(activity.userId,
						activity.pageIndex + 1, activity.timelineCallback, 2);
				return;
			case 11:
				activity.lastRequestId = service.queryByKeyPaged(activity.userId,
						activity.pageIndex + 1, activity.timelineCallback, 1);
				return;
			case 13:
				activity.lastRequestId = service.queryByKeyPaged(activity.userId,
						activity.pageIndex + 1, activity.timelineCallback, 3);
				return;
			default:
				return;
			}
		case 36:
			activity.lastRequestIdB = service.queryByUser(activity.lastItemId,
					activity.pageIndex + 1, activity.timelineCallback);
			break;
		default:
			break;
		}
	}

	/**
	 * Called for pull-to-refresh and simply runs a first-page refresh.
	 */
	public final void onRefresh() {
		refreshData();
	}

	/**
	 * Reads the cursor row at index - 1, because the list position is one ahead of the cursor row.
	 * The row becomes selectedComment before the dialog opens so that TimeLineDialogListener can
	 * act on it.
	 */
	public final void showOperationDialog(int index) {
		Cursor cursor = listController.getCursor(index - 1);
		CaiboDao.getInstance();
		selectedComment = CaiboDao.readTweetItem(cursor, null);
		new AlertDialog.Builder(this)
				.setTitle("请选择需要的操作")
				.setItems(R.array.blogComment,
						new TimeLineDialogListener(this))
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 starts a refresh; other results are ignored.
		if (requestCode == 2) {
			refreshData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (timelineType) {
		case 0:
		case 26:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
			// The head-tab types share one handler: the left button writes a post, the right
			// button refreshes, the title opens the group menu, and the ad views close or follow
			// the ad.
			if (v.equals(layout.leftButton)) {
				startActivity(SendblogActivity.newBlogIntent(this, null));
			} else if (v.equals(layout.rightButton)) {
				refreshData();
			} else if (v.equals(titleView)) {
				openContextMenu(titleView);
			}else if(v.equals(adCloseView)){
				Logger.debug("TimeLineActivity", "close AD");
				hideAd(((Address) adCloseView.getTag()).nickname);
			}else if(v.equals(adImageView)){
				Logger.debug("TimeLineActivity", "link AD");
				// The ad's Address tag carries the version in nickname and the link in summary;
				// the ad is hidden and its version saved before the link opens.
				Address adAddress = (Address)adImageView.getTag();
				String version = adAddress.nickname;
				String summary = adAddress.summary;
				hideAd(version);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(summary));
				startActivity(intent);
			}else if(v.equals(newLotteryButton)){
				startActivity(buildLotteryIntent(this));
			}else if(v.equals(scoreButton)){
				Intent intent = new Intent();
				intent.setClass(this, ScoreLiveHallActivity.class);
				this.startActivity(intent);
			}else if(v.equals(predictButton)){
				startActivity(buildForecastIntent(this));
			}
			return;
		case 6:
			if (v.equals(layout.rightButton)) {
				startActivity(SendblogActivity.newCommentIntent(this, topicId));
			}
			return;
		case 7:
			if (v.equals(writeButton)) {
				startActivity(SendblogActivity.newBlogIntent(this, " #"
						+ topicTitle + "#"));
			}else if(v.equals(favoriteButton)){
				// The account key falls back to a fixed id string when no account is logged in,
				// and it goes to whichever favorite listener is chosen.
				Category account = CaiboApp.getInstance().getAccount();
				String accountid= account != null ? account.key : "99999999999999999";
				if(isFavorite){
					new AlertDialog.Builder(this)
					.setTitle(R.string.main_news)
					.setMessage(R.string.blogdetails_IsCancelfavoritedFailed)
					.setPositiveButton(R.string.ok, new CancelFavoriteListener(this,accountid))
					.setNegativeButton(R.string.cancel, null).show();
				}
				else{
				new AlertDialog.Builder(this)
					.setTitle(R.string.main_news)
					.setMessage(R.string.blogdetails_IsAdd_favorited)
					.setPositiveButton(R.string.ok, new AddFavoriteListener(this, accountid))
					.setNegativeButton(R.string.cancel, null).show();
				}
			}
			break;
		case 8:
			// Switches this same screen to type 22 and the classic list instead of opening a new
			// activity.
			if(v.equals(layout.rightButton)){
				timelineType = 22;
				showClassicList();
				refreshData();
			}
			return;
		case 18:
			if (v.equals(searchLayout) || v.equals(searchButton) || v.equals(searchEdit)) {
				startActivity(new Intent(this, SearchEditActivity.class));
			}
			return;
		case 22:
			if (v.equals(layout.rightButton)) {
				startActivity(buildForecastIntent(activityContext));
			}
			return;
		case 32:
			break;
		case 36:
			String accountKey = CaiboApp.getInstance().getAccount().key;
			if (v.equals(layout.leftButton)) {
				startActivity(SendblogActivity.newBlogIntent(this, null));
			} else if (v.equals(layout.rightButton)) {
				// MessageGroup opens only when the account key is non-empty.
				if (accountKey != null && !"".equals(accountKey)) {
					Intent intent = new Intent(this, MessageGroup.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", accountKey);
					bundle.putString("username", username);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if (v.equals(layout.besideLeftButton)) {
				startActivity(buildPlazaIntent(activityContext));
			}
			return;
		case 48:
			if (v.equals(layout.rightButton)) {
				CaiboApp aApp = CaiboApp.getInstance();
				// When SWITCHCODE is neither "1" nor "2" the right button refreshes; otherwise it
				// opens DownLoadCp365Activity.
				if(!aApp.getString(R.string.SWITCHCODE).equals("1") && 
						!aApp.getString(R.string.SWITCHCODE).equals("2")){
					refreshData();
				}else{
					Intent intent = new Intent(this,DownLoadCp365Activity.class);
					startActivity(intent);
				}
			}
			return;
		case 96:
			// In type 96 the left button always opens the download screen, and with SWITCHCODE "2"
			// the right button does too; in any other case the right button switches to the photo
			// grid.
			if(v.equals(layout.leftButton)){
				startActivity(new Intent(this,DownLoadCp365Activity.class));
			}else if(v.equals(layout.rightButton) && CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
				startActivity(new Intent(this,DownLoadCp365Activity.class));
			}else if(v.equals(layout.rightButton)){
				// "切换" switches to the photo grid (97), whose right button switches back.
				timelineType = 97;
				listView.setVisibility(View.GONE);
				qinghaiPhotoLayout.setVisibility(View.VISIBLE);
				refreshData();
			}
			return;
		case 97:
			if(v.equals(layout.leftButton)){
				startActivity(new Intent(this,StationMapActivity.class));
			}else if(v.equals(layout.rightButton)){
				timelineType = 96;
				// Returning to the list plays scalehide on the photo layout;
				// TimeLineAnimationListener receives scaleshow together with the activity.
				// timelineType is set to 96 before refreshData so the list query runs.
				Animation scalehide = AnimationUtils.loadAnimation(activityContext, R.anim.scalehide);
				Animation scaleshow = AnimationUtils.loadAnimation(activityContext, R.anim.scaleshow);
				qinghaiPhotoLayout.startAnimation(scalehide);
				scalehide.setAnimationListener(new TimeLineAnimationListener(this, scaleshow));
				refreshData();
			}
			return;
		default:
			return;
		}
		// The three guess buttons choose subType 10, 11 or 13. The right button only refreshes,
		// and any other view logs an error and still falls to the final refreshData.
		if(guessRadioButton == v){
			subType = 10;
		}else if(specialistRadioButton == v){
			subType = 11;
		}else if(fireRadioButton == v){
			subType = 13;
		}else {
			if (v.equals(layout.rightButton)) {
				refreshData();
				return;
			}
			Log.e("TimeLineActivity", "unknown button!");
		}
		refreshData();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(timelineType){
		case 0:
			if(item.getItemId() == 0){
				setTitleText(username);
				groupId = null ;
				refreshData();
			}else{
				int groupIndex = item.getItemId() -1;
				UserInfo3[] items = OlympicService.getInstance().getItems();
				if(groupIndex >= 0 && groupIndex <= items.length){
					UserInfo3 groupInfo = items[groupIndex];
					groupId = groupInfo.id;
					setTitleText(getString(R.string.group) + groupInfo.name);
					refreshData();
				}
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Category account = CaiboApp.getInstance().getAccount();
		// Falls back to a fixed id string when no account is logged in; the cache deletes and
		// queries below are keyed by it.
		String accountId = (account != null) ? account.key : "99999999999999999";

		activityContext = this;

		Bundle extras = getIntent().getExtras();
		timelineType = extras.getByte("timeline");
		username = extras.getString("username");
		userId = extras.getString("userid");
		topicTitle = extras.getString("topic_title");
		topicId = extras.getString("topicid");
		category = extras.getString("other_key");
		groupId = extras.getString("gruopid");
		keywords = extras.getString("keywords");
		selectOnly = extras.getBoolean("select");
		lotteryId = extras.getString("lotteryid");
		lotteryName = extras.getString("lotteryname");
		isFavorite = extras.getBoolean("isFav");

		if(96 == timelineType){
			// Only type 96 starts AppUpdater's update check when it opens.
			AppUpdater.getInstance().checkUpdate(true);
		}

		if(32 == timelineType){
			// Type 32 builds its adapter here from queryFriends for subType 10. The generic cursor
			// setup below skips type 32 and reuses this cursorAdapter.
			View view =LayoutInflater.from(this).inflate(R.layout.guessyoulike_titlecontent, null);
			this.setBodyViews(view, null);

			guessRadioGroup = (RadioGroup) view.findViewById(R.id.guessRadioGroup);
			guessRadioButton = (RadioButton) view.findViewById(R.id.guessyoulike_radiobutton);
			specialistRadioButton = (RadioButton) view.findViewById(R.id.specialist_radiobutton);
			fireRadioButton = (RadioButton) view.findViewById(R.id.fireHairBoy_radiobutton);

			guessRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
			subType = 10;

			CaiboDao.getInstance();
			Cursor cursor = CaiboDao.queryFriends(this, accountId, subType);
			cursorAdapter = new ContactCursorAdapter(this, cursor, mapTimelineType(timelineType));
		}
		if(48 == timelineType){
			View view =LayoutInflater.from(this).inflate(R.layout.forecast_titlecontext, null);
			this.setBodyViews(view, null);

			forecastRadioGroup = (RadioGroup) view.findViewById(R.id.forecast_RadioGroup);
			footballRadioButton = (RadioButton) view.findViewById(R.id.football_lottery_radiobutton);
			RadioButton sportsRadioButton = (RadioButton) view.findViewById(R.id.sports_lottery_radiobutton);
			RadioButton daletouRadioButton = (RadioButton) view.findViewById(R.id.daletou_radiobutton);
			RadioButton arrange3RadioButton = (RadioButton) view.findViewById(R.id.arrange_3_radiobutton);
			RadioButton doubleColorBallRadioButton = (RadioButton) view.findViewById(R.id.double_color_ball_radiobutton);

			// With SWITCHCODE "1" or "2" the forecast tabs are relabeled, the arrange-3 button is
			// hidden and the double-color button is shown.
			if(CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("1") || 
					CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
				arrange3RadioButton.setVisibility(View.GONE); //隐藏排3
				doubleColorBallRadioButton.setVisibility(View.VISIBLE);
				doubleColorBallRadioButton.setText(R.string.title_award); 
				doubleColorBallRadioButton.setBackgroundResource(R.drawable.guessyoulike_right_selecter);
				sportsRadioButton.setText(R.string.title_matches);
				daletouRadioButton.setText(R.string.title_gold);//金牌
				footballRadioButton.setText(R.string.title_focusmatches); //关注赛事
			}

			// The football tab is checked before the listener is attached, so the default subType
			// 49 is set directly instead of through the listener.
			footballRadioButton.setChecked(true);
			forecastRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
			subType = 49;
		}
		if(timelineType == 64){
			View view =LayoutInflater.from(this).inflate(R.layout.news_titlecontent,
				null);
			this.setBodyViews(view, null);

			newsRadioGroup = (RadioGroup)view.findViewById(R.id.newsGroup);
			newsRadioButton = (RadioButton)view.findViewById(R.id.football_lottery_news_radiobutton);
			// Type 64 always starts on "zckx", whatever "other_key" held, and the matching news
			// tab is checked.
			category = "zckx";
			newsRadioButton.setChecked(true);
			newsRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
		}
		if(timelineType == 95){
			lotteryKey = getIntent().getStringExtra("key");
			// reservedIntG is always zeroed, and one more counter is zeroed for each recognized
			// key; an unknown key touches only reservedIntG.
			CheckLatestService.reservedIntG = 0;
			if("ssqkj".equals(lotteryKey)){
				CheckLatestService.reservedIntH = 0;
			}else if("sdkj".equals(lotteryKey)){
				CheckLatestService.reservedIntI = 0;
			}else if("qlckj".equals(lotteryKey)){
				CheckLatestService.reservedIntJ = 0;
			}else if("qxckj".equals(lotteryKey)){
				CheckLatestService.reservedIntK = 0;
			}else if("dltkj".equals(lotteryKey)){
				CheckLatestService.reservedIntL = 0;
			}else if("pskj".equals(lotteryKey)){
				CheckLatestService.reservedIntM = 0;
			}else if("eekj".equals(lotteryKey)){
				CheckLatestService.reservedIntN = 0;
			}else if("zckj".equals(lotteryKey)){
				CheckLatestService.reservedIntO = 0;
			}else if("xtxx".equals(lotteryKey)){
				CheckLatestService.reservedIntP = 0;
			}
		}

		setContentView(R.layout.timeline);
		// The search bar is shown only on plaza type 18, and its three views route to onClick case
		// 18.
		if (timelineType == 18) {
			searchLayout = (LinearLayout) findViewById(R.id.timeLine_LinearLayout_search);
			searchLayout.setVisibility(View.VISIBLE);
			searchLayout.setOnClickListener(this);
			searchButton = (ImageButton) findViewById(R.id.ImageButton_search);
			searchButton.setOnClickListener(this);
			searchEdit = (EditText) findViewById(R.id.EditText_search);
			searchEdit.setOnClickListener(this);
		}

		listView = (PullToRefreshListView) findViewById(R.id.timeline_ListView01);
		hottopicLayout = (LinearLayout) findViewById(R.id.RelativeLayout_hottopic);
		writeButton = (ImageButton) findViewById(R.id.hottopic_write);
		writeButton.setOnClickListener(this);
		favoriteButton = (ImageButton)findViewById(R.id.hottopic_favorited);
		favoriteButton.setOnClickListener(this);
		adImageView = (ImageView)findViewById(R.id.img_ad_view);
		adImageView.setOnClickListener(this);
		adCloseView = (ImageView)findViewById(R.id.img_ad_view_close);
		adCloseView.setOnClickListener(this);

		// Pull-to-refresh on the main list goes to TimeLineRefreshListener2, and touches go to
		// TimeLineHideCallback.
		listView.setRefreshListener(new TimeLineRefreshListener2(this));
		listView.setTouchListener(new TimeLineHideCallback(this));

		titleView= (TextView)findViewById(R.id.titleText);

		// Types outside 0 and 80–94 hide the group drop-down. The head-tab types show the head tab
		// strip, attach the tab listener, mark the head menu for reload and make the title open
		// the group context menu.
		if (timelineType != 0 && timelineType != 80 && timelineType != 81 && timelineType != 82
				&& timelineType != 83 && timelineType != 84 && timelineType != 85
				&& timelineType != 86 && timelineType != 87 && timelineType != 88
				&& timelineType != 89 && timelineType != 90 && timelineType != 91
				&& timelineType != 92 && timelineType != 93 && timelineType != 94) {
			groupDownView = findViewById(R.id.group_down);
			groupDownView.setVisibility(View.GONE);
		} else {
			layout.headList.setVisibility(View.VISIBLE);
			RadioGroup.OnCheckedChangeListener listener = checkedChangeListener;
			if (listener != null) {
				layout.headRadioGroup.setOnCheckedChangeListener(listener);
			} else{
				Log.e("BaseActivity", "the listener is null!!!");
			}
			pendingTitleRefresh = true;
			titleView.setOnClickListener(this);
			registerForContextMenu(titleView);
			groupDownView = findViewById(R.id.group_down);
			groupDownView.setVisibility(View.VISIBLE);
		}

		if(timelineType == 7){
			// The bottom bar with the write and favorite buttons is visible only on topic type 7,
			// and both buttons are set non-clickable here.
			bottomBarLayout = (LinearLayout)findViewById(R.id.LinearLayout_hottopic_bottom_bar);
			bottomBarLayout.setVisibility(View.VISIBLE);
			writeButton.setClickable(false);
			favoriteButton.setClickable(false);
		}else{
			bottomBarLayout = (LinearLayout)findViewById(R.id.LinearLayout_hottopic_bottom_bar);
			bottomBarLayout.setVisibility(View.GONE);
		}

		CaiboDao.getInstance();
		// Cached rows of this type are deleted before the query below, so the list starts empty
		// and fills from the network; types 0 and 36 keep theirs. Type 6 deletes by topicId and 25
		// deletes without a user filter.
		if (timelineType != 0 && 36 != timelineType) {
			if (timelineType == 6) {
				CaiboDao.deleteTweetsByTweetId(this, accountId, timelineType, topicId);
			} else if (timelineType == 25) {
				CaiboDao.deleteTweets(this, accountId, timelineType, null, null);
			} else {
				CaiboDao.deleteTweets(this, accountId, timelineType, null, userId);
			}
		}
		if (timelineType != 32) {
			Cursor queryCursor;
			// Types 9 and 25 read through queryTweets and type 6 reads by topic. Type 22 reads
			// rows tagged 8, matching the type 8 screen it switches from, and all others read by
			// their own type and userId.
			if (timelineType != 9 && timelineType != 25) {
				if (timelineType == 6) {
					CaiboDao.getInstance();
					queryCursor = CaiboDao.queryTweetsOfTweetId(this, accountId, topicId, timelineType);
				} else if (timelineType == 22) {
					CaiboDao.getInstance();
					queryCursor = CaiboDao.queryTweetsByTag(this, accountId, 8, userId);
				} else {
					CaiboDao.getInstance();
					queryCursor = CaiboDao.queryTweetsByTag(this, accountId, timelineType, userId);
				}
			} else {
				queryCursor = CaiboDao.queryTweets(this, accountId, timelineType, null, null);
			}
			cursorAdapter = new ContactCursorAdapter(this, queryCursor,
					mapTimelineType(timelineType));
			listController = new TimelineListController(listView, cursorAdapter);
		} else {
			listController = new TimelineListController(listView, cursorAdapter);
			// Type 32 gets ContactActionCallback for row clicks instead of the usual item
			// handling.
			listController.adapter.setOnItemClickListener(new ContactActionCallback(this));
		}
		// The load-more listener set here is how scrolling reaches loadNextPage.
		listController.listener = loadMoreListener;
		classicListView = (PullToRefreshListView) findViewById(R.id.timeline_classic_ListView01);
		classicListView.setRefreshListener(new TimeLineRefreshListener(this));
		classicListView.setOnItemClickListener(classicItemClickListener);
		newLotteryScoreLayout = (LinearLayout) findViewById(R.id.linearLayout_newlotteryAndScore);
		newLotteryButton = (ImageButton) findViewById(R.id.imageButton_newLottery);
		scoreButton = (ImageButton)findViewById(R.id.imageButton_score);
		newLotteryButton.setOnClickListener(this);
		scoreButton.setOnClickListener(this);

		predictButton = (ImageButton)findViewById(R.id.imageButton_yuce);
		predictButton.setOnClickListener(this);

		// The strip with the new-lottery, score and predict buttons stays visible only on type 0.
		if(timelineType != 0){
			newLotteryScoreLayout.setVisibility(View.GONE);
		}
		qinghaiPhotoLayout = (LinearLayout)findViewById(R.id.linearLayout_qinghai_photo);
		headLayout = (LinearLayout)findViewById(R.id.head);
		footLayout = (LinearLayout)findViewById(R.id.foot);
		photoGridView = (GridView)findViewById(R.id.timeline_photomode_gridview);
		photoAdapter = new QingHaiPhotoAdapter(activityContext);
		photoGridView.setOnItemClickListener(photoItemClickListener);
		photoGridView.setOnScrollListener(new TimeLineScrollListener(this));

		CaiboApp app = CaiboApp.getInstance();
		switch (timelineType) {
		case 0:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
			setTitleText(username);
			setLeftButton((byte) 1, R.drawable.writeblog_icon, this);
			setRightButton((byte) 1, R.drawable.refresh_icon, this);
			break;
		case 1:
		case 2:
		case 7:
		case 95:
			// The inner switch sets titles, but every one of types 1, 2, 7 and 95 then ends with a
			// back button and a home icon on the right.
			switch (timelineType) {
			case 1:
			case 95:
				setTitle(R.string.blog);
				setLeftButton((byte) 0, R.string.back,
						this.backListener);
				layout.leftButton
						.setBackgroundResource(R.drawable.title_left_button);
				setRightButton((byte) 1,
						R.drawable.home_icon, this.finishListener);
				layout.rightIconButton.setOnClickListener(this);
				break;
			case 2:
				setTitle(R.string.fav);
				break;
			case 6:
				setTitle(R.string.main_comment);
				setLeftButton((byte) 0, R.string.back,
						this.backListener);
				layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
				setRightButton((byte) 0,
						R.string.publishcomment, this);
				break;
			case 7:
				setTitleText("#" + topicTitle + "#");
				setLeftButton((byte) 0, R.string.back,
						this.backListener);
				layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
				setRightButton((byte) 1, R.drawable.home_icon,
						this.finishListener);
				break;
			default:
				break;
			}
			setLeftButton((byte) 0, R.string.back,
					this.backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 1, R.drawable.home_icon,
					this.finishListener);
			break;
		case 6:
			setTitle(R.string.main_comment);
			setLeftButton((byte) 0, R.string.back,
					this.backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 0,
					R.string.publishcomment, this);
			break;
		case 8:
		case 9:
		case 16:
		case 17:
		case 18:
		case 22:
			setupTitleBar(timelineType);
			break;
		case 24:
			setTitleText(keywords);
			setLeftButton((byte) 0, R.string.back, this.backListener);
			setRightButton((byte) 2, -1, null);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			break;
		case 25:
			setTitle(R.string.mtopic);
			setLeftButton((byte) 0, R.string.back,
					this.backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 1, R.drawable.home_icon,
					this.finishListener);
			break;
		case 32:
			setupTitleBar(timelineType);
			setLeftButton((byte) 0, R.string.back, this.backListener);
			setRightButton((byte) 1, R.drawable.refresh_icon, this);
			break;
		case 36:
			setTitle(R.string.main_weibo);
			setLeftButton((byte) 1, R.drawable.writeblog_icon, this);
			setBesideLeftButton(this);
			setRightButton((byte) 0,
					R.string.main_news, this);
			WithNewIconButton withNewIconButton = layout.rightIconButton;
			// Type 36 shows the app's count in slot 11 on the right button when it is positive. A
			// ButtonUpdateHandler is registered for that slot and kept as the button's tag.
			if (app.getValue(11) > 0) {
				withNewIconButton.setCount(app.getValue(11));
			}
			ButtonUpdateHandler updateHandler = new ButtonUpdateHandler(this,
					withNewIconButton);
			app.addListener(11, updateHandler);
			withNewIconButton.setTag(updateHandler);
			break;
		case 48:
			setupTitleBar(timelineType);
			if(!app.getString(R.string.SWITCHCODE).equals("1") && 
					!app.getString(R.string.SWITCHCODE).equals("2")){
				setRightButton((byte) 1, R.drawable.refresh_icon, this);
			}else{
				setRightButton((byte) 0, R.string.watcholympiclive, this);
			}
			break;
		case 64:
			setupTitleBar(timelineType);
			break;
		case 96:
			// With SWITCHCODE "1" the title bar has no left button, with "2" both buttons are text
			// buttons, and otherwise a text button goes on the left; the right button is always a
			// text button.
			if(CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("1")){
				setLeftButton((byte) 2, -1, null);
				setTitle(R.string.europfocus);
				setRightButton((byte) 0, R.string.qinghai_change, this);
			}else if(CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2")){
				setLeftButton((byte) 0, R.string.watcholympiclive, this);
				setRightButton((byte) 0, R.string.buyolympiclottery, this);
				setTitle(R.string.olympicfocus);
			}else{
				setLeftButton((byte) 0, R.string.qinghai_touzhu, this);
				setTitle(R.string.title_qinghainews);
				setRightButton((byte) 0, R.string.qinghai_change, this);
			}
			break;
		default:
			break;
		}
		// Non-tab types fetch at once. The head-tab types instead load the menu and call checkTab,
		// and the tab selection is expected to start the refresh.
		if (timelineType != 0 && timelineType != 80 && timelineType != 81 && timelineType != 82
				&& timelineType != 83 && timelineType != 84 && timelineType != 85
				&& timelineType != 86 && timelineType != 87 && timelineType != 88
				&& timelineType != 89 && timelineType != 90 && timelineType != 91
				&& timelineType != 92 && timelineType != 93 && timelineType != 94) {
			refreshData();
		} else {
			loadHeadMenu(CaiboApp.getInstance().getAccount());
			checkTab(defaultAccountId);
		}

		// The theme is applied last because applyTheme needs listController.
		applyTheme(SettingsStore.getString2(this, "theme"));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Only type 0 gets a group menu: id 0 for all, then id i + 1 for the group at index i,
		// which onContextItemSelected decodes by subtracting one.
		if (timelineType == 0) {
			UserInfo3[] items = OlympicService.getInstance().getItems();
			menu.add(0, 0, 0, getString(R.string.group_all));
			if(items != null && items.length > 0){
				for (int i =0; i < items.length ; i ++){
					menu.add(0, i+1, 0, items[i].name);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (lastRequestId != -1) {
			OlympicService.getInstance().getDispatcher().cancel(lastRequestId);
			lastRequestId = -1;
		}
		if (lastRequestIdB != -1) {
			OlympicService.getInstance().getDispatcher().cancel(lastRequestIdB);
			lastRequestIdB = -1;
		}

		listController.adapter.getCursor().close();
		String accountid = "99999999999999999";
		Category account = CaiboApp.getInstance().getAccount();
		if (account != null) {
			accountid = account.key;
		}

		if (timelineType == 6) {
			CaiboDao.getInstance();
			CaiboDao.deleteTweetsByTweetId(this, accountid, timelineType, topicId);
		} else if (timelineType != 0) {
			CaiboDao.getInstance();
			CaiboDao.deleteTweets(this, accountid, timelineType, null, userId);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is reapplied on every resume, which picks up a theme changed elsewhere;
		// applyTheme skips it when the name is unchanged.
		applyTheme(SettingsStore.getString2(this, "theme"));
		int pendingCount = CaiboApp.getInstance().getValue(8);
		listController.adapter.notifyDataSetChanged();
		// Type 0 refreshes when app slot 8 holds a positive count or when the "isNoBlogSend"
		// setting is false, and then sets that setting to true. All other cases requery the
		// current cursor.
		if ((timelineType == 0 && pendingCount > 0) ||
				(!SettingsStore.getBoolean2(this, "isNoBlogSend") && 
				timelineType == 0)) {
			refreshData();
			SettingsStore.putBoolean(this, "isNoBlogSend", true);
		} else {
			listController.adapter.getCursor().requery();
		}
		// Reloads the head menu and tabs once after pendingTitleRefresh was set, and then clears
		// it.
		if((timelineType == 0 || timelineType == 80 || timelineType == 81 || timelineType == 82
				|| timelineType == 83 || timelineType == 84 || timelineType == 85
				|| timelineType == 86 || timelineType == 87 || timelineType == 88
				|| timelineType == 89 || timelineType == 90 || timelineType == 91
				|| timelineType == 92 || timelineType == 93 || timelineType == 94) && pendingTitleRefresh){
			loadHeadMenu(CaiboApp.getInstance().getAccount());
			checkTab(defaultAccountId);
			pendingTitleRefresh = false;
		}
		// Types 96 and 97 refresh when "qinghaineedrefresh" is set; refreshData clears it again.
		if((timelineType == 96 || timelineType == 97)
				&& SettingsStore.getBoolean2(activityContext, "qinghaineedrefresh")){
			refreshData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CaiboApp application = (CaiboApp) getApplication();
		// Type 0 refreshes when the application reports its pending flag as set; otherwise the
		// existing cursor is requeried so rows changed while the screen was stopped appear.
		if (timelineType == 0 && application.isPendingFlagSet()) {
			refreshData();
		} else {
			listController.adapter.getCursor().requery();
		}
	}
}

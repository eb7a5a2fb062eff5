/*
 * Shows one post and its comments in a pull-to-refresh list. Post and comment pages are requested
 * through OlympicService, and every reply goes to requestListener, which shares the paging,
 * repost-mode and loading fields with this activity. onCreate reads the topic id, activity type
 * and list type from the extras that newIntent builds. Type 1 adds a loading footer and fetches
 * the post, type 2 fetches the post and the first comment page together, and type 4 shows one
 * stored notice read through CaiboDao. Later resumes call reloadBlog, and leaving by the back
 * button or the back/home keys deletes the locally stored list-6 rows for this topic.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.widget.LinkClickListener;
import com.zentarex.widget.PullToRefreshListView;
import com.zentarex.widget.RichTextView;

import java.util.ArrayList;

/**
 * 微博详情
 */
public class BlogDetailsActivity extends BaseActivity implements View.OnClickListener, LinkClickListener 
{
	TextView headerText;
	RichTextView contentView;
	TextView nicknameView;
	TextView timeView;
	TextView sourceView;
	RichTextView repostContentView;
	ImageButton forwardButton;
	ImageButton replyButton;
	LinearLayout pictureLayout;
	ImageView pictureView;
	ImageView avatarView;
	private ImageButton refreshButton;
	private ImageButton commentButton;
	private ImageButton retweetButton;
	View bottomBar;
	View footerView;
	RelativeLayout contentLayout;
	ProgressDialog loadingDialog;
	/**
	 * Request id returned by submitTitle when the post itself is fetched in loadBlogDetails.
	 */
	short requestState;
	RadioButton allTabButton;
	RadioButton forwardTabButton;
	private LinearLayout forwardLayout;
	private LinearLayout replyLayout;
	Bundle extras;
	int activityType;
	byte listType;
	String topicId;
	String extraText;
	ImageView repostPictureView;
	ImageView repostAvatarView;
	private TextView footerText;
	private View footerProgress;
	/**
	 * Id of the latest comment-page request; stays -1 until loadMore, reloadBlog or the type 2
	 * branch of onCreate issues one.
	 */
	private short commentRequestId = -1;
	private short refreshRequestId = -1;
	ImageButton favoriteButton;
	private BlogDetailsAdapter blogAdapter;
	/**
	 * loadMore asks for pageIndex + 1, so this is read as the last comment page already shown;
	 * starting at 1, the first load-more asks for page 2.
	 */
	int pageIndex = 1;
	int repostPageIndex = 1;
	/**
	 * Element 0 is treated as the post itself by loadMore and reloadBlog; an empty list makes
	 * reloadBlog fetch the post again.
	 */
	ArrayList blogList = new ArrayList<Tweet>();
	/**
	 * onCreate already issues the first requests, so the first onResume must not reload; every
	 * later resume does.
	 */
	private boolean firstResume = true;
	String blogSummary;
	String blogTitle;
	/**
	 * When true, paging and reload target the original post's topic id and repostPageIndex instead
	 * of topicId and pageIndex.
	 */
	boolean isRepost = false;
	private ImageButton moreButton;
	Category currentUser;
	Tweet blog;
	AdapterView.OnItemClickListener itemClickListener;
	PullToRefreshListView commentListView;
	
	/**
	 * Guards loadMore against issuing a second page request while one is pending; only
	 * setLoadingState changes it.
	 */
	private boolean isLoadingMore = false;
	boolean isRefreshing = false;
	Context context;
	String nickname;
	String jbUserId;
	String extraContent;
	LinkClickListener refreshListener = new PullRefreshListener(this);

	/**
	 * Shared callback for every OlympicService request made here, so replies for the post and for
	 * comment pages all arrive in one place.
	 */
	public MessageForwardingHandler requestListener = new BlogDetailsCallback(this);

	/**
	 * Packs the launch extras that onCreate reads back; activityType and type are cast to byte, so
	 * values outside -128..127 wrap, e.g. 300 arrives as 44.
	 */
	public static Intent newIntent(Context context, String id, int activityType, int type, String content) 
	{
		Intent intent = new Intent(context, BlogDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("topicid", id);
		bundle.putByte("activity_type", (byte) activityType);
		bundle.putByte("list_type", (byte) type);

		intent.putExtras(bundle);
		if (content != null) 
		{
			bundle.putString("content", content);
		}
		return intent;
	}

	//根据编码显示上下文菜单
	private void openMenuForTag(View v, int code) 
	{
		// Only codes 4 and 5 open a menu; the tag stored on the view is what onCreateContextMenu
		// reads to choose the entries.
		if (code == 4) 
		{ // 非自己博文上下文菜单选项
			v.setTag(4);
			openContextMenu(v);
		} 
		else if (code == 5) 
		{ // 自己博文上下文菜单选项
			v.setTag(5);
			openContextMenu(v);
		}
	}

	private void loadBlogDetails() 
	{
		// Both flags are cleared so the reply to this request is handled as a fresh load of the
		// post, not a page append.
		isRepost = false;
		isRefreshing = false;
		requestState = OlympicService.getInstance().submitTitle(topicId, requestListener);
		// The dialog can be dismissed with back; BlogDetailsCancelListener handles that cancel.
		loadingDialog = ProgressDialog.show(this, null, "获取信息中.....");
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new BlogDetailsCancelListener(this));
	}

	/* 打开个人资料 */
	final void openPersonalInfo(String jbUserId) 
	{
		startActivity(PersonalInformationActivity.newIntent(this, null, jbUserId, 1));
	}

	/* 装入本地评论列表 */
	final ArrayList loadLocalComments(String tweetId) 
	{
		// The result always starts with the current post, followed by one entry per cursor row, so
		// a cursor with 3 rows gives a list of 4.
		ArrayList localList = new ArrayList();
		Category userCur = CaiboApp.getInstance().getAccount();
		// Without a logged-in account a fixed fallback key is used, the same one onClick and
		// onKeyDown use when deleting these rows.
		String uid = userCur != null ? userCur.key : "99999999999999999";
		localList.add(blog);
		Cursor c = CaiboDao.getInstance().queryTweetsOfTweetId(context, uid, tweetId, 6);
		try 
		{
			if (c != null) 
			{
				final int cn = c.getCount();
				for (int i = 0; i < cn; i++) 
				{
					localList.add(CaiboDao.getInstance().readTweetItemAt(c, i));
				}
			}
		} 
		finally 
		{
			// The cursor is closed in finally so it is released even if reading a row throws; a
			// null cursor leaves just the post in the list.
			if (c != null)
			{
				c.close();
			}
		}
		return localList;
	}

	/* 载入更多评论 */
	protected final void loadMore() 
	{
		// Runs only when no page request is pending and a footer is attached, which onCreate does
		// only for activity type 1.
		if ((!isLoadingMore) && (commentListView.getFooterViewsCount() > 0)) 
		{
			// isRefreshing is set true here, while loadBlogDetails and reloadBlog clear it,
			// separating page appends from full reloads.
			isRefreshing = true;
			setLoadingState(true);
			OlympicService service = OlympicService.getInstance();
			Tweet myTweet = (Tweet) blogList.get(0);
			if (isRepost) 
			{
				commentRequestId = service.queryRankByUser(myTweet.original.topicId, repostPageIndex + 1, requestListener);
			} 
			else 
			{
				commentRequestId = service.queryRankByUser(topicId, pageIndex + 1, requestListener);
			}
		}
	}

	/**
	 * Link type 1 is a mention, 2 a topic and 3 a web link; other types do nothing, and false is
	 * returned in every case.
	 */
	@Override
	public final boolean onLinkClick(String content, int linkType) 
	{
		switch (linkType) 
		{
			case 1: // @用户
			{
				// Drops the first character, so "@abc" opens the profile for "abc".
				openPersonalInfo(content.substring(1));
				break;
			}
			case 2: 
			{
				if (content.startsWith("#")) 
				{
					content = content.substring(1);
				}
				// Leading and trailing '#' are both stripped, so "#olympics#" opens the topic
				// "olympics".
				startActivity(TimeLineActivity.buildTopicIntent(this, content.endsWith("#") ? content.substring(0, content.length() - 1): content));
				break;
			}
			case 3:
			{// http://
				Uri u = Uri.parse(content);
				Intent it = new Intent(Intent.ACTION_VIEW, u);
				startActivity(it);
				break;
			}
		}
		return false;
	}

	protected final void reloadBlog() 
	{
		// Reloads from page 1: the original post's comments in repost mode, otherwise this
		// topic's, or the post itself when nothing has been loaded yet.
		isRefreshing = false;
		OlympicService service = OlympicService.getInstance();
		if (blogList.size() > 0) 
		{
			Tweet myTweet = (Tweet) blogList.get(0);
			if (isRepost) 
			{
				if (myTweet.hasOriginal()) 
				{
					commentRequestId = service.queryRankByUser(myTweet.original.topicId, 1, requestListener);
				} 
				else 
				{
					// Ending the pull refresh here keeps the list from staying in its refreshing
					// state when no request is made.
					Toast.makeText(this, R.string.blogdetail_isNotTransmit, Toast.LENGTH_LONG).show();
					commentListView.completeRefresh();
				}
			} 
			else 
			{
				commentRequestId = service.queryRankByUser(topicId, 1, requestListener);
			}
		} 
		else
		{
			loadBlogDetails();
		}
	}

	/**
	 * Records the pending-page flag that loadMore checks, then updates the footer if one exists;
	 * without a footer only the flag changes.
	 */
	public final void setLoadingState(boolean isLoading) 
	{
		isLoadingMore = isLoading;
		if (footerView != null) 
		{
			// With an empty list the footer and its divider are hidden, since there is nothing to
			// page after.
			if (blogList != null && blogList.size() == 0) 
			{
				footerView.setVisibility(View.GONE);
				commentListView.setFooterDividersEnabled(false);
			} 
			else 
			{
				footerView.setVisibility(View.VISIBLE);
				commentListView.setFooterDividersEnabled(true);
				if (isLoading) 
				{
					footerProgress.setVisibility(View.VISIBLE);
					footerText.setText(R.string.acquiring_data_in_progress);
				} 
				else
				{
					footerProgress.setVisibility(View.GONE);
					footerText.setText(R.string.see_more);
				}
			}
		}
	}

	/**
	 * Dispatches by comparing the clicked view with each stored button or layout, and the first
	 * match wins.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v.equals(layout.leftButton)) 
		{
			// Before closing, this topic's stored list-6 rows are deleted, the same cleanup
			// onKeyDown does for the back and home keys.
			Category userCur = CaiboApp.getInstance().getAccount();
			String uid = userCur != null ? userCur.key : "99999999999999999";
			CaiboDao.getInstance().deleteTweetsByTweetId(this, uid, 6, topicId);
			finish();
		} 
		else if (v.equals(forwardLayout) || v.equals(forwardButton)) 
		{
			// Both this branch and the reply branch read blog.original, so they expect the loaded
			// post to be a repost.
			startActivity(TimeLineActivity.buildCommentIntent(this, blog.original.topicId, blog.original.userId));
		} 
		else if (v.equals(replyLayout) || v.equals(replyButton))
		{
			startActivity(SendblogActivity.newForwardIntent(this, null, blog.original.nickname, null, blog.original.topicId, null));
		} 
		else if (v.equals(refreshButton))
		{// 刷新
			loadBlogDetails();
		} 
		else if (v.equals(commentButton))
		{// 发表评论
			Intent intent = SendblogActivity.newCommentIntent(this, topicId);
			startActivity(intent);
		} 
		else if (v.equals(retweetButton) || v.equals(forwardTabButton)) 
		{ // 转发
			if (blog.hasOriginal()) 
			{
				// A repost is forwarded as the original post, quoting the current text; nickname
				// "a" and content "b" give " //@a:b".
				String oldcontent = " //@" + blog.nickname + ":" + blog.content;
				Intent i = SendblogActivity.newForwardIntent(this, oldcontent, nickname, blog.original.nickname, topicId, blog.original.topicId);
				startActivity(i);
			} 
			else 
			{ // not repost
				String oldcontent = null;
				Intent i = SendblogActivity.newForwardIntent(this, oldcontent, nickname, null, topicId, null);
				startActivity(i);
			}
		} 
		else if (v.equals(favoriteButton)) 
		{// 添加微博到收藏
			// isCc picks the dialog: an already favourited post asks to cancel the favourite,
			// otherwise asks to add it.
			if (blog.isCc) 
			{
				new AlertDialog.Builder(this).setTitle(R.string.main_news)
				.setMessage(R.string.blogdetails_IsCancelfavoritedFailed)
				.setPositiveButton(R.string.ok, new CancelFavoriteClickListener(this))
				.setNegativeButton(R.string.cancel, null)
				.show();
			} 
			else
			{
				new AlertDialog.Builder(this).setTitle(R.string.main_news)
				.setMessage(R.string.blogdetails_IsAdd_favorited)
				.setPositiveButton(R.string.ok, new AddFavoriteClickListener(this))
				.setNegativeButton(R.string.cancel, null)
				.show();
			}
		} 
		else if (v.equals(moreButton)) 
		{ // 弹出上下文选项菜单
			// Tag 5 is used when the logged-in user wrote the post, tag 4 for anyone else's post
			// or when no one is logged in.
			if (currentUser != null && currentUser.key.equals(blog.userId))
			{
				openMenuForTag(moreButton, 5);
			} 
			else 
			{
				openMenuForTag(moreButton, 4);
			}
		} 
		else if (v.equals(layout.rightButton)) 
		{// 删除通知
			// Offers Delete and Cancel; DeleteNoticeClickListener receives the chosen index.
			String[] options = { getString(R.string.delete), getString(R.string.cancel), };
			new AlertDialog.Builder(this).setTitle(R.string.choose_operation).setItems(options, new DeleteNoticeClickListener(this)).show();

		}
	}

	/* 打开上下文菜单 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// Builds the menu only for views tagged by openMenuForTag. Tag 4 adds SMS share, copy,
		// report and cancel, and any other tag adds delete instead of report. Item ids 7 to 11
		// match the cases in onContextItemSelected.
		if (v.getTag() == null) 
		{
			return;
		} 
		else if (v == null || menu == null) 
		{
			return;
		}
		boolean isCurrentUser = v.getTag().equals(4) ? true : false;
		menu.setHeaderTitle(getString(R.string.more));
		menu.add(Menu.NONE, 7, 0, getString(R.string.str_sms_share)); // 发短信
		menu.add(Menu.NONE, 8, 0, getString(R.string.str_copy)); // 复制
		if (isCurrentUser) 
		{ // 非自己发表的博文
			menu.add(Menu.NONE, 9, 0, getString(R.string.str_blog_report)); // 举报微博
			menu.add(Menu.NONE, 11, 0, getString(R.string.cancel)); // 取消
		} 
		else 
		{ // 自己发表的博文
			menu.add(Menu.NONE, 10, 0, getString(R.string.deleteblog)); // 删除
			menu.add(Menu.NONE, 11, 0, getString(R.string.cancel)); // 取消
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// Item ids come from onCreateContextMenu; every path still calls the superclass at the
		// end.
		switch (item.getItemId()) 
		{
			case 7: 
			{ // 发短信
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				String smsShareContent = null;
				// The share text is built in one of four forms, depending on whether the post has
				// an attachment and whether it is a repost. Attachment links and the original text
				// are included only when present. The source line always ends the text.
				if (blog.hasAttach() && blog.hasOriginal()) 
				{// 包含图片转发 含有评论
					smsShareContent = getString(R.string.copyto_sms_msg) 
					+ blog.content + "\n" 
					+ getString(R.string.copyto_sms_originalblog)
					+ blog.original.content + "\n" 
					+ getString(R.string.copyto_sms_pictureurl) 
					+ blog.attach + "\n" 
					+ getString(R.string.copyto_sms_source);
				} 
				else if (!blog.hasAttach() && blog.hasOriginal()) 
				{ // 不包含图片转发 含有评论
					smsShareContent = getString(R.string.copyto_sms_msg) 
					+ blog.content + "\n" 
					+ getString(R.string.copyto_sms_originalblog) 
					+ blog.original.content + "\n" 
					+ getString(R.string.copyto_sms_source);
				} else if (blog.hasAttach() && !blog.hasOriginal()) { // 包含图片原博
					smsShareContent = getString(R.string.copyto_sms_msg) 
					+ blog.content + "\n" 
					+ getString(R.string.copyto_sms_pictureurl) 
					+ blog.attach + "\n" 
					+ getString(R.string.copyto_sms_source);
				} 
				else 
				{ // 不包含图片分享
					smsShareContent = getString(R.string.copyto_sms_msg) 
					+ blog.content + "\n" 
					+ getString(R.string.copyto_sms_source);
				}
				// The text is put on the clipboard before the dialog, and it is also handed to
				// ShareSmsClickListener for the confirm path.
				clipboard.setText(smsShareContent);

				new AlertDialog.Builder(this).setTitle(R.string.str_sms_share).setMessage(R.string.sms_share_msg)
				.setPositiveButton(R.string.ok, new ShareSmsClickListener(this, smsShareContent))
				.setNegativeButton(R.string.cancel, new BlogDetailsNoOpListener(this))
				.show();
				break;
			}

			case 8: 
			{ // 复制到剪切板
				ClipboardManager clipboard = (ClipboardManager) getSystemService(BlogDetailsActivity.CLIPBOARD_SERVICE);
				clipboard.setText(blog.content);

				new AlertDialog.Builder(this).setTitle(R.string.str_copy).setMessage(R.string.copy_success_msg)
				.setPositiveButton(R.string.ok, new BlogDetailsClickIgnoreListener(this))
				.setNegativeButton(R.string.cancel, new BlogDetailsClickDismissListener(this))
				.show();
				break;
			}
			case 9: 
			{ // 举报
				// currentUser.key is read directly, so this entry expects a logged-in account.
				String myUserId = currentUser.key;
				String userid = jbUserId;
				String topic = topicId;
				Intent intent = new Intent(BlogDetailsActivity.this, SendblogActivity.class);
				Bundle bundle = new Bundle();
				// Type 6 with the user, reported user and topic ids tells SendblogActivity which
				// form to open.
				bundle.putByte("type", (byte) 0x06);
				bundle.putString("userid", myUserId);
				bundle.putString("jbuserid", userid);
				bundle.putString("topicid", topic);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
			case 10: 
			{ // 删除
				new AlertDialog.Builder(this)
				.setTitle("是否确定删除此博文?")
				.setPositiveButton(R.string.ok, new BlogDetailsDeleteClickListener(this))
				.setNegativeButton(R.string.cancel, new BlogDetailsClickSkipListener(this))
				.show();
				// This request is sent as soon as the dialog is shown, before the user chooses an
				// answer.
				OlympicService.getInstance().queryMessageByTwoKeys(jbUserId, nickname, requestListener);
				break;
			}
			case 11: // 取消
				break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// extras must be non-null, as newIntent always supplies them; the type bytes select one of
		// the three setups below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blogdetails);
		context = this;
		extras = getIntent().getExtras();
		topicId = extras.getString("topicid");
		activityType = extras.getByte("activity_type");
		listType = extras.getByte("list_type");

		setLeftButton((byte) 0, R.string.back, this);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		// Type 4 shows a notice with a delete button; every other type shows a post with a home
		// button that uses finishListener.
		if (activityType == 4) 
		{
			setRightButton((byte) 0, R.string.delete, this);
			setTitleText("通知");
		} 
		else 
		{
			setRightButton((byte) 1, R.drawable.home_icon, finishListener);
			setTitle(R.string.weibodetails);
		}
		bottomBar = findViewById(R.id.RelativeLayout_bottom_bar);
		favoriteButton = (ImageButton) findViewById(R.id.blogdetails_favorited);
		// get listview
		commentListView = (PullToRefreshListView) findViewById(R.id.comment_ListView);
		commentListView.setVisibility(View.VISIBLE);
		/******************************** 初始化 按钮 ********************************/
		refreshButton = (ImageButton) findViewById(R.id.blogdetails_refresh);
		refreshButton.setOnClickListener(this);
		commentButton = (ImageButton) findViewById(R.id.blogdetails_comment);
		commentButton.setOnClickListener(this);
		retweetButton = (ImageButton) findViewById(R.id.blogdetails_retweet);
		retweetButton.setOnClickListener(this);
		favoriteButton = (ImageButton) findViewById(R.id.blogdetails_favorited);
		favoriteButton.setOnClickListener(this);
		moreButton = (ImageButton) findViewById(R.id.blogdetails_more);
		moreButton.setOnClickListener(this);

		// Registering the more button lets openContextMenu show a menu for it.
		registerForContextMenu(moreButton);
		currentUser = CaiboApp.getInstance().getAccount();
		itemClickListener = new BlogCommentItemClickListener(this);
		if (activityType == 1) 
		{
			// The footer views must exist before loadBlogDetails, since setLoadingState uses them
			// when a reply arrives.
			footerView = LayoutInflater.from(context).inflate(R.layout.foot_loading, null);
			footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
			footerText = (TextView) footerView.findViewById(R.id.foot_text);
			loadBlogDetails();
			commentListView.addFooterView(footerView);
			footerView.setVisibility(View.VISIBLE);
			commentListView.setRefreshListener(new BlogDetailsReloadCallback(this));
			commentListView.setOnItemClickListener(itemClickListener);

		} 
		else if (activityType == 2) 
		{
			commentListView.setRefreshListener(new BlogDetailsRefreshCallback(this));
			// The post and the first comment page are requested together; only the comment request
			// id is kept.
			loadingDialog = ProgressDialog.show(this, null, "获取微博信息中.....");
			loadingDialog.setCancelable(true);
			OlympicService service = OlympicService.getInstance();
			service.submitTitle(topicId, requestListener);
			commentRequestId = service.queryRankByUser(topicId, 1, requestListener);
		} 
		else if (activityType == 4) 
		{
			// Reads the stored notice for this topic and list type; it needs a logged-in account
			// because currentUser.key is dereferenced.
			Cursor c = CaiboDao.getInstance().queryTweetsByTweetId(this, currentUser.key, topicId, listType);
			ChatMessage tweet = CaiboDao.getInstance().readTweetNote(c, null);
			c.close();
			ArrayList list = new ArrayList<Tweet>();
			list.add(tweet);
			blogAdapter = new BlogDetailsAdapter(this, list);
			commentListView.setAdapter(blogAdapter);
			// A single notice has nothing to refresh, so the pull-to-refresh header is removed.
			commentListView.removeHeader();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back and home keys both clear this topic's stored list-6 rows, and the event is then
		// passed on so normal key handling still happens.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			Category userCur = CaiboApp.getInstance().getAccount();
			String uid = userCur != null ? userCur.key : "99999999999999999";
			CaiboDao.getInstance().deleteTweetsByTweetId(this, uid, 6, topicId);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the first resume, because onCreate already started loading.
		if (!firstResume) {
			reloadBlog();
		} else {
			firstResume = false;
		}
	}
}

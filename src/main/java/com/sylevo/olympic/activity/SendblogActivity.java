/*
 * Composes and sends a short post in one of several modes chosen by the byte extra "type". The
 * static intent builders pack that type and its ids into extras. onCreate reads them back into
 * fields and hides or relabels controls for each mode. send() checks image size and text length,
 * then passes the post to the matching OlympicService call together with sendCallback. Topic,
 * contact, camera, gallery and the authentication screen all return through onActivityResult with
 * request codes 1 to 5, and code 5 leads on to send(). saveDraft() stores the text and image
 * through CaiboDao instead of sending them.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.ImageFileUtil;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.service.OlympicService;

import java.io.File;

/**
 * 新消息，转贴，评论，反馈界面。
 */
public class SendblogActivity extends BaseActivity implements
		View.OnClickListener {

	private Button leftButton;
	private ImageButton topicButton;
	private ImageButton contactButton;
	private ImageButton photoButton;
	private ImageButton emojiButton;
	private ImageButton locationButton;
	/**
	 * Package-private, like countView, imagePath, messageType, draftId, progressDialog and
	 * hasUnsavedChanges, so other classes in this package can read and change it.
	 */
	ImageButton saveButton;
	private ImageView photoView;
	private GridView emojiGrid;
	private EditText contentEdit;
	private CheckBox commentCheckBox;
	private CheckBox rootCommentCheckBox;
	private CheckBox forwardToMeCheckBox;
	private Button rightButton;
	private LinearLayout checkLayout;
	TextView countView;
	/**
	 * Path of the attached picture, where null means no attachment. setImagePath and
	 * onActivityResult write it, and send and saveDraft read it.
	 */
	String imagePath;
	/**
	 * Mode read from the "type" extra: 1, 7 and 8 post a new entry, 2 comments, 3 replies, 4 sends
	 * feedback, 5 forwards, and 6 goes through submitProfileUpdate.
	 */
	byte messageType;
	String draftId;
	private boolean inputVisible;
	private String commentId;
	private String originalAuthor;
	private String commentAuthor;
	private String originalId;
	private String forwardId;
	private String userId;
	private String jbUserId;
	private String topicId;
	private int initialType = 1;

	private int typeLimit = 3;
	private int typeCount = 4;
	private DisplayMetrics displayMetrics;
	private InputMethodManager inputMethodManager;
	ProgressDialog progressDialog;

	/**
	 * Gates only the save-before-exit dialog on back and on the left button; saveDraft resets it
	 * to false after a successful save.
	 */
	boolean hasUnsavedChanges = false;

	private AdapterView.OnItemClickListener gridItemListener = new SendblogItemClickListener(this);// 显示表情
	private MessageForwardingHandler sendCallback = new SendblogSendCallback(this);

	/**
	 * Builds a type 1 intent; a non-null topic is stored under "content", and onCreate prefills it
	 * into the editor.
	 */
	public static Intent newBlogIntent(Context ctx, String topic) {
		Intent intent = new Intent(ctx, SendblogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("type", (byte) 1);
		if (topic != null) {
			bundle.putString("content", topic);
		}
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Builds a type 5 intent and leaves out every null argument. The id argument goes under
	 * "content", so it is prefilled into the editor, and the key "orignal_id" must keep exactly
	 * the spelling that onCreate reads.
	 */
	public static Intent newForwardIntent(Context ctx, String id,
			String commentAuthor, String originalAuthor, String forwardId, String originalId) {
		Intent intent = new Intent(ctx, SendblogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putByte("type", (byte) 5);
		if (originalAuthor != null) {
			bundle.putString("comment_original_author", originalAuthor);
		}
		if (commentAuthor != null) {
			bundle.putString("comment_author", commentAuthor);
		}
		if (originalId != null) {
			bundle.putString("orignal_id", originalId);
		}
		if (forwardId != null) {
			bundle.putString("forward_id", forwardId);
		}
		if (id != null) {
			bundle.putString("content", id);
		}
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * newCommentIntent and newReplyIntent differ only in the type byte (2 or 3); onCreate picks
	 * the title and send picks the service call from it.
	 */
	public static Intent newCommentIntent(Context ctx, String id) {
		Intent intent = new Intent(ctx, SendblogActivity.class);

		Bundle bundle = new Bundle();
		bundle.putByte("type", (byte) 2);
		bundle.putString("comment_id", id);
		intent.putExtras(bundle);

		return intent;
	}

	public static Intent newReplyIntent(Context ctx, String id) {
		Intent intent = new Intent(ctx, SendblogActivity.class);

		Bundle bundle = new Bundle();
		bundle.putByte("type", (byte) 3);
		bundle.putString("comment_id", id);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * OK goes to SendblogConfirmListener and Cancel goes to SendblogFinishListener.
	 */
	private void showSaveExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.save_exit_dialog));
		builder.setPositiveButton(R.string.ok, new SendblogConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new SendblogFinishListener(this));
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji grid. Only when the grid is hidden, there is text and it
		// has unsaved changes does it ask before leaving; otherwise the default back handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emojiGrid.isShown()) {
				setEmojiVisible(false);
				return true;
			} else if (contentEdit.getText().toString().length() > 0
					&& hasUnsavedChanges) {
				showSaveExitDialog();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The checks run in order, and each failure shows a toast and returns before anything is sent:
	 * image file size, then empty content, then the 140-unit length limit.
	 */
	private void send() {
		if (imagePath != null && imagePath.length()>0) {
			File file = new File(imagePath);
			if (file.exists()) {
				// 3145728 bytes is 3 MiB (3 × 1024 × 1024); a path to a file that does not exist
				// skips this check.
				if (file.length() > 3145728L) {
					Toast.makeText(SendblogActivity.this, R.string.too_large,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		String contentStr = contentEdit.getText().toString().trim();

		// Forwarding with empty text sends the forwarding string resource instead, so type 5 never
		// reaches the empty-content toast.
		if (5 == messageType
				&& (contentStr == null || contentStr.length() == 0)) {
			contentStr = (String) getResources()
					.getText(R.string.forwarding);
		}
		if ((contentStr == null || contentStr.length() == 0) && imagePath == null) {
			if (5 != messageType) {
				Toast.makeText(this, R.string.notreport, Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		try {
			// Length is the GB2312 byte count halved and rounded up, so a Chinese character counts
			// 1 and an ASCII character counts a half. For example, "abc" is 3 bytes and gives 2,
			// and "ab中" is 4 bytes and also gives 2. If encoding throws, the plain char count is
			// used instead.
			int leng = contentStr.getBytes("gb2312").length;
			int tempLeng = leng % 2;
			if (tempLeng == 0) {
				leng = leng / 2;
			} else {
				leng = (leng / 2) + 1;
			}
			if (leng > 140) {
				Toast toast = Toast.makeText(this, R.string.out_input_limit, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
		} catch (Exception e) {
			int leng = contentStr.length();
			if (leng > 140) {
				Toast toast = Toast.makeText(this, R.string.out_input_limit, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
		}

		// Drops any dialog left over from an earlier send before a new one may be created below.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Stays -1 for a type with no case here, so no progress dialog appears for it.
		short count = -1;
		switch (messageType) {
		case 1:
		case 7:
		case 8:
			Tweet sendmessage = new Tweet();
			sendmessage.content = contentStr;
			if (imagePath != null && imagePath.length() > 0) {
				String sourcePath = imagePath;
				String sendPath;
				if (sourcePath == null) {
					sendPath = null;
				} else {
					// 按设置的图片质量缩放待发送的图片
					int maxWidth = 480;
					int maxHeight = 640;
					// The size bounds default to 480x640, which "high_image" also uses.
					// "middle_image" gives 320x480 and "loe_image" gives 240x320, and any other or
					// missing setting keeps the default.
					String quality = SettingsStore.getString(this, "ImagedefauQualityStr");
					if (quality != null) {
						if (quality.equals("high_image")) {
							maxHeight = 640;
						} else if (quality.equals("middle_image")) {
							maxWidth = 320;
							maxHeight = 480;
						} else if (quality.equals("loe_image")) {
							maxWidth = 240;
							maxHeight = 320;
						}
					}
					Bitmap scaled = ImageFileUtil.loadScaledBitmap(sourcePath, maxWidth, maxHeight);
					// If the picture cannot be decoded, the original file is sent unscaled. A GIF
					// is copied unchanged into the cache; any other format is re-encoded as JPEG
					// from the scaled bitmap. If either write fails, the original path is sent
					// instead.
					if (scaled == null) {
						sendPath = sourcePath;
					} else if (sourcePath.endsWith("gif")) {
						sendPath = getCacheDir() + "/image_tobesend.gif";
						if (!ImageFileUtil.copyFile(sourcePath, sendPath)) {
							sendPath = sourcePath;
						} else {
							scaled.recycle();
						}
					} else {
						sendPath = getCacheDir() + "/image_tobesend.jpg";
						if (!ImageFileUtil.saveBitmap(scaled, sendPath, Bitmap.CompressFormat.JPEG)) {
							scaled.recycle();
							sendPath = sourcePath;
						} else {
							scaled.recycle();
						}
					}
				}
				sendmessage.attach = sendPath;
			}
			// Types 1, 7 and 8 all use this call with no forward id and flag 0.
			count = OlympicService.getInstance().submitBetWithCount(sendmessage,null, 0, sendCallback);
			break;
		case 2:
			// When originalId is set, a second comment with the same text goes to originalId, and
			// count then holds that second call's result, which the cancel listener receives.
			count =  OlympicService.getInstance().submitWithFlag(commentId, contentStr, forwardToMeCheckBox.isChecked(), sendCallback);
			if (originalId != null) {
				count =  OlympicService.getInstance().submitWithFlag(originalId, contentStr, forwardToMeCheckBox.isChecked(), sendCallback);
			}
			break;

		case 3:
			count =  OlympicService.getInstance().queryByKeyWithFlag(commentId, contentStr,
					forwardToMeCheckBox.isChecked(), sendCallback);
			break;
		case 4:
			// The feedback text is prefixed with the app version, device model and Android
			// release, then a CRLF and the user's text. The attachment is sent as picked, without
			// scaling.
			StringBuffer suggestion = new StringBuffer(
					"#android客户端意见反馈#");
			String versionString = CaiboApp.getInstance().getString(R.string.VERSION);
			suggestion.append(",版本").append(versionString).append("型号:")
					.append(Build.MODEL).append(" android ").append(
							Build.VERSION.RELEASE).append("\r\n").append(
							contentStr);

			Tweet pl = new Tweet();
			pl.content = suggestion.toString();
			// 设置图片
			if (imagePath != null && imagePath.length() > 0) {
				pl.attach = imagePath;
			}
			count = OlympicService.getInstance().submitBet(pl, sendCallback);
			break;
			
		case 6:
			count = OlympicService.getInstance().submitProfileUpdate(userId, jbUserId, contentStr, topicId, sendCallback);
			break;

		case 5:
			Tweet originalMessage = new Tweet();
			originalMessage.originalId = originalId;
			// Bit flags from the two check boxes: commentCheckBox adds 1 and rootCommentCheckBox
			// adds 2, so both checked gives 3.
			int type = 0;
			if (commentCheckBox.isChecked()) {
				type = type + 1;
			}
			if (rootCommentCheckBox.isChecked()) {
				type = type + 2;
			}
			originalMessage.content = contentStr;
			if (originalMessage.content == null) {
				originalMessage.content = "";
			}
			count = OlympicService.getInstance().submitBetWithCount(originalMessage, forwardId, type, sendCallback);
			break;
		}
		// The progress dialog can be cancelled, and CancelRequestListener is built with count so
		// that it can act on this request.
		if (count >= 0) {
			progressDialog = ProgressDialog.show(SendblogActivity.this,
					getString(R.string.waiting), getString(R.string.sending));
			progressDialog.setCancelable(true);
			CancelRequestListener cancelListener = new CancelRequestListener(
					count);
			progressDialog.setOnCancelListener(cancelListener);
		}
	}

	/**
	 * The grid takes the full width and one third of the screen height, for example 266 px on an
	 * 800 px tall screen. The metrics are read once and then reused.
	 */
	private void setEmojiVisible(boolean visible) {
		if (visible) {
			if (displayMetrics == null) {
				displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			}
			emojiGrid.setVisibility(View.VISIBLE);
			emojiGrid.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, displayMetrics.heightPixels / 3));
		} else {
			emojiGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * Has no effect, and leaves inputVisible unchanged, until inputMethodManager is set at the end
	 * of onCreate. Showing the keyboard also hides the emoji grid.
	 */
	private void setInputVisible(boolean visible) {
		if (inputMethodManager != null) {
			if (visible) {
				setEmojiVisible(false);
				inputMethodManager.showSoftInput(contentEdit, 0);
			} else {
				inputMethodManager.hideSoftInputFromWindow(contentEdit
						.getWindowToken(), 0);
			}
			inputVisible = visible;
		}
	}

	/**
	 * Called when the activity is first created.
	 */	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writeblog);
		// The extras are used without a null check, and every builder above sets them.
		Bundle bundle = getIntent().getExtras();

		saveButton = (ImageButton) findViewById(R.id.save);		
		saveButton.setOnClickListener(this);

		topicButton = (ImageButton) findViewById(R.id.topic);
		topicButton.setOnClickListener(this);

		locationButton = (ImageButton) findViewById(R.id.location);
		locationButton.setOnClickListener(this);

		contactButton = (ImageButton) findViewById(R.id.contact);
		contactButton.setOnClickListener(this);

		emojiButton = (ImageButton) findViewById(R.id.phiz);
		emojiButton.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.lookorsay);
		contentEdit.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.titleBtnRight);
		rightButton.setOnClickListener(this);

		leftButton = (Button) findViewById(R.id.titleBtnLeft);
		leftButton.setOnClickListener(this);

		photoButton = (ImageButton) findViewById(R.id.photo);
		photoButton.setOnClickListener(this);
		registerForContextMenu(photoButton);		

		photoView = (ImageView) findViewById(R.id.photoview);
		photoView.setOnClickListener(this);

		countView = (TextView) findViewById(R.id.count);
		// /布局
		commentCheckBox = (CheckBox) findViewById(R.id.comment_cbx);
		rootCommentCheckBox = (CheckBox) findViewById(R.id.comment_root_cbx);
		forwardToMeCheckBox = (CheckBox) findViewById(R.id.fwto_me_cbx);
		checkLayout = (LinearLayout) findViewById(R.id.checklayout);
		// 表情		
		emojiGrid = (GridView) findViewById(R.id.grid);
		emojiGrid.setAdapter(new ImageGalleryAdapter(this));
		emojiGrid.setOnItemClickListener(gridItemListener);	

		contentEdit = (EditText) findViewById(R.id.lookorsay);
		contentEdit.setOnClickListener(this);
		contentEdit.addTextChangedListener(new SendblogTextWatcher(this));	
		contentEdit.setOnFocusChangeListener(new SendblogFocusListener(this));

		countView.setText(String.valueOf(140));
		
		setLeftButton((byte) 0, R.string.back, this);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 0, R.string.send, this);
		// Read before the visibility and title logic below, all of which branches on it.
		messageType = bundle.getByte("type");		
		commentId = bundle.getString("comment_id");
		originalAuthor = bundle.getString("comment_original_author");
		commentAuthor = bundle.getString("comment_author");
		originalId = bundle.getString("orignal_id");
		forwardId = bundle.getString("forward_id");
		userId = bundle.getString("userid");
		jbUserId = bundle.getString("jbuserid");
		topicId = bundle.getString("topicid");
		draftId = (String) bundle.getString("draft_id");
		// The draft button starts disabled for types 1, 4, 7 and 8 and is hidden for every other
		// type.
		if (1 == messageType
				|| 4 == messageType
				|| 7 == messageType
				|| 8 == messageType) {
			saveButton.setVisibility(View.VISIBLE);
			saveButton.setEnabled(false);
		} else {
			saveButton.setVisibility(View.GONE);
		}

		// Prefilled text gets its first character selected, except in type 7.
		if (bundle.getString("content") != null) {
			contentEdit.setText(bundle.getString("content"));
			if (7 != messageType) {
				contentEdit.setSelection(0, 1);
			}
		}
		if (bundle.getString("attach") != null) {
			setImagePath(bundle.getString("attach"));
		}
		// Comment and reply hide the photo button and show only the forward-to-me box. Forward
		// hides the photo button and the forward-to-me box, labels the comment boxes with the
		// author names, and drops the root box when there is no original author. Type 6 hides
		// every toolbar button.
		switch (messageType) {
		case 1:
		case 7:
		case 8:
			setTitle(R.string.newblog);
			break;
		case 2:
		case 3:
			if (2 == messageType) {
				setTitle(R.string.publishcomment);
			} else {
				setTitle(R.string.replycomment);
			}
			photoButton.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			commentCheckBox.setVisibility(View.GONE);
			rootCommentCheckBox.setVisibility(View.GONE);
			break;
		case 4:
			setTitle(R.string.feedbackidea);
			break;		
		case 5:
			setTitle(R.string.forwarding);
			photoButton.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			forwardToMeCheckBox.setVisibility(View.GONE);
			String commentText = getString(R.string.samecomment);
			commentCheckBox
					.setText(commentText + commentAuthor);
			if (originalAuthor != null) {
				rootCommentCheckBox.setText(commentText  + originalAuthor);
			} else {
				rootCommentCheckBox.setVisibility(View.GONE);
			}
			break;
		case 6:
			setTitle(R.string.report);
			saveButton.setVisibility(View.GONE);
			topicButton.setVisibility(View.GONE);
			locationButton.setVisibility(View.GONE);
			contactButton.setVisibility(View.GONE);
			emojiButton.setVisibility(View.GONE);
			photoButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Fetched only here, after the views are set up; until then setInputVisible has no effect.
		// The task posted next runs 500 ms later on the main thread.
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		contentEdit.requestFocus();
		Handler handler = new Handler();
		handler.postDelayed(new SendblogDelayedTask(this), 500);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 3 and 4 match the request codes that onContextItemSelected passes to
		// startActivityForResult and that onActivityResult handles.
		menu.setHeaderTitle(getString(R.string.insert_image));
		menu.add(0, 3, 0, getString(R.string.new_image));
		menu.add(0, 4, 0, getString(R.string.old_image));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 3:
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With an external cache directory, the camera writes the full picture to a fixed file
			// there. Without one, no output is given and the camera returns a small bitmap in the
			// "data" extra, which onActivityResult saves.
			File sdCacheDir = ImageLoader.getSdCacheDir();
			if (sdCacheDir != null) {							

				String path = sdCacheDir + "/image_tmpPhoto.jpg";
				File headerFile = new File(path);
				Uri u = Uri.fromFile(headerFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			}
			startActivityForResult(openCameraIntent, 3);
			break;
		case 4:
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Intent intent = new Intent(
					Intent.ACTION_PICK, uri);
			startActivityForResult(intent, 4);
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Inserts at the selection start and adds a trailing space, so an inserted topic or nickname
	 * is kept apart from what follows.
	 */
	final void insertText(String text) {
		int offset = contentEdit.getSelectionStart();
		Editable editableString = contentEdit.getText();
		editableString.insert(offset, text + " ");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled pick, capture or authentication does
		// nothing.
		if (resultCode == RESULT_OK) {
			OlympicService.getInstance();
			OlympicService.getCurrentAccount(SendblogActivity.this);
			switch (requestCode) {
			case 1:
				String keyword = data.getStringExtra("topic");
				insertText(keyword);

				break;
			case 2:
				String nickname = data.getStringExtra("friend_nickname_key");
				insertText(nickname);
				break;
			case 3:
				// Must be the same path as the camera output chosen in onContextItemSelected.
				File sdCacheDir = ImageLoader.getSdCacheDir();
				if (sdCacheDir != null) {
					imagePath = sdCacheDir + "/image_tmpPhoto.jpg";
				} else {
					Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");
					String path = getCacheDir() + "/image_tmpPhoto.jpg";
					ImageFileUtil.saveBitmap(photoBitmap, path,
							Bitmap.CompressFormat.JPEG);
					photoBitmap.recycle();
					imagePath = path;
				}
				setImagePath(imagePath);
				break;
			case 4:
				Uri uri = data.getData();
				Cursor cursor = null;
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path through the DATA column; if no
				// row comes back, imagePath keeps its previous value.
				cursor = getContentResolver().query(uri, proj, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					imagePath = cursor.getString(0);
				}
				if (cursor != null) {
					cursor.close();
				}
				setImagePath(imagePath);
				break;
			case 5:
				send();
				break;
			}
		}
	}

	/**
	 * Stores the path and shows a thumbnail bounded to 100 dp each way. A null path, or a file
	 * that cannot be decoded, hides the preview.
	 */
	final void setImagePath(String path) {
		imagePath = path;			
		imagePath = path;
		if (imagePath == null) {
			photoView.setVisibility(View.GONE);		
		} else {
			Bitmap scaledBitmap = ImageFileUtil.loadScaledBitmap(imagePath, ImageFileUtil.dipToPx(this,
					100.0f), ImageFileUtil.dipToPx(this, 100.0f)); // 这里压缩处理
			if(scaledBitmap==null){
				photoView.setVisibility(View.GONE);
			}else{
				photoView.setVisibility(View.VISIBLE);
				photoView.setImageBitmap(scaledBitmap);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.equals(saveButton)) {
			saveDraft();
		} else if (view.equals(rightButton)) {
			// The "authentication" setting defaults to true. So unless it is switched off, sending
			// goes through AuthenticationActivity first and continues in onActivityResult with
			// code 5.
			SharedPreferences preferences = getApplicationContext()
					.getSharedPreferences("com.sylevo.olympic.setting",
							Context.MODE_PRIVATE);
			if (preferences.getBoolean("authentication", true)) {
				startActivityForResult(new Intent(this,
						AuthenticationActivity.class), 5);
			} else {				
				send();
			}	
		} else if (leftButton.equals(view)) {
			// Same order as the back key: close the emoji grid, else ask about unsaved text, else
			// finish.
			if (emojiGrid.isShown()) {
				setEmojiVisible(false);
			} else if (contentEdit.getText().toString().length() > 0
					&& hasUnsavedChanges) {
				showSaveExitDialog();
			} else {
				finish();
			}			
		} else if (view.equals(topicButton)) {
			startActivityForResult(RearchActivity.createIntent(this,
					1), 1);		
		} else if (view.equals(contactButton)) {
			startActivityForResult(SearchContactActivity.newIntent(this,
					CaiboApp.getInstance().getAccount().key,
					1), 2);			
		} else if (view.equals(photoButton)) {
			openContextMenu(photoButton);			
		} else if (view.equals(emojiButton)) {
			// Switches between the emoji grid and the keyboard so that only one of them is shown.
			if (emojiGrid.getVisibility() == View.GONE) {
				setEmojiVisible(true);
				setInputVisible(false);
			} else {
				setEmojiVisible(false);				
				setInputVisible(true);
			}			
		} else if (view.equals(contentEdit)) {
			setEmojiVisible(false);
			setInputVisible(true);
		} else if (view.equals(photoView) && imagePath != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMessage(getString(R.string.ack_remove_img));
			builder.setPositiveButton(R.string.ok, new SendblogClearListener(this));
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
		}
	}

	/** Shows the keyboard once the editor is laid out. */
	final void refresh() {
		setInputVisible(true);
	}

	/**
	 * Static helper that takes the activity. (bytes + 1) / 2 rounds up the same way send() does,
	 * and the counter shows 140 minus that value, going negative past the limit: 141 Chinese
	 * characters show -1.
	 */
	static void refreshCount(SendblogActivity a) {
		String text = a.contentEdit.getText().toString();
		int len;
		try {
			len = (text.getBytes("gb2312").length + 1) / 2;
		} catch (Exception e) {
			len = text.length();
		}
		a.countView.setText(String.valueOf(140 - len));
	}

	static void refreshEmojiState(SendblogActivity a) {
		a.setInputVisible(true);
	}

	/**
	 * Removes the attachment and hides the preview.
	 */
	final void setBitmap2() {
		setImagePath(null);
	}

	// 保存草稿
	final void saveDraft() {
		String myName = CaiboApp.getInstance().getAccount().key;
		Tweet sendmessage = new Tweet();
		sendmessage.content = contentEdit.getText().toString();
		if (imagePath != null && imagePath.length() > 0) {
			sendmessage.attach = imagePath;			
		}
		boolean result;
		if (messageType == 7) {
			sendmessage.topicId = draftId;
			result = CaiboDao.getInstance().updateTweetBrief(this, draftId, sendmessage.type, sendmessage);
		} else {
			sendmessage.topicId = String
					.valueOf(System.currentTimeMillis());
			result = CaiboDao.getInstance().insertTweetBriefs(this, myName, 20,
					null, new Tweet[]{sendmessage});			
		}

		if (result) {
			contentEdit.setText("");
			setImagePath(null);
			Toast.makeText(this, R.string.save_draft_succ, Toast.LENGTH_SHORT).show();
			saveButton.setImageResource(R.drawable.save_disable);
			hasUnsavedChanges = false;
		} else {
			Toast.makeText(this, R.string.save_draft_fail, Toast.LENGTH_SHORT).show();
		}
	}
}

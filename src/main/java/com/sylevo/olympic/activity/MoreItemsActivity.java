/*
 * Builds the account settings screen: onCreate finds each menu row and registers this class as its
 * click listener, then loadUserInfo requests the signed-in user's profile from OlympicService
 * behind a cancellable progress dialog. The reply goes to userInfoListener, a MoreItemsHandler,
 * and showUserInfo fills the header with avatar, V badge, nickname and instruction. onClick
 * compares the clicked view with the stored fields and starts the matching screen.
 * onActivityResult reloads the profile when the editor, started with request code 1, returns
 * RESULT_OK. When the SWITCHCODE string resource is "1" or "2", the right title button changes and
 * the lottery notice row is hidden.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.UserInfo2;
import com.sylevo.olympic.service.AppUpdater;
import com.sylevo.olympic.service.OlympicService;

public class MoreItemsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headerImage;
    private ImageView headerVImage;
    private TextView nicknameView;
    private TextView instructionView;
    private Button editButton;

    private View accountManageView;
    private View bindPhoneView;
    private View bindEmailView;
    private RelativeLayout settingsLayout;
    private RelativeLayout myInfoLayout;
    
    private RelativeLayout aboutLayout;
    private RelativeLayout exitLayout;
    private RelativeLayout readModeLayout;
    private RelativeLayout themeLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout secretaryLayout;
    private RelativeLayout newFunctionLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout lotteryNotiLayout;
    private RelativeLayout scoreLiveLayout;
    private RelativeLayout downloadCp365Layout;
    private RelativeLayout syncSettingLayout;

    String accountId = null;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morelist);
        
        this.setLeftButton((byte) 2, -1, null);
        CaiboApp mapp = CaiboApp.getInstance();
        // When SWITCHCODE is "1" or "2", the right button is labelled buyolympiclottery and
        // onClick sends it to DownLoadCp365Activity. For any other value it is labelled
        // rightbtn_feedback and opens the blog composer. onClick repeats the same test, so the two
        // places must change together.
        if(mapp.getString(R.string.SWITCHCODE).equals("1") || mapp.getString(R.string.SWITCHCODE).equals("2"))
			this.setRightButton((byte) 0, R.string.buyolympiclottery, this);
        else
        	this.setRightButton((byte) 0, R.string.rightbtn_feedback, this);
        this.setTitle(R.string.setting);
        
        this.headerImage = (ImageView) findViewById(R.id.user_header_image);
        this.headerVImage = (ImageView) findViewById(R.id.user_header_image_V);
        this.nicknameView = (TextView) findViewById(R.id.nickname);
        this.instructionView = (TextView) findViewById(R.id.instruction);
        
        // The header button is relabelled to edit, and onClick only acts on it once userInfo is
        // non-null.
        this.editButton = (Button) findViewById(R.id.edit_or_attention_button);
        this.editButton.setText(R.string.edit);
        this.editButton.setOnClickListener(this);
        
        this.accountManageView = findViewById(R.id.accoutmanagess);
        accountManageView.setOnClickListener(this);
        this.bindPhoneView = findViewById(R.id.bindphones);
        bindPhoneView.setOnClickListener(this);
        this.bindEmailView = findViewById(R.id.bindemails);
        bindEmailView.setOnClickListener(this);
        this.settingsLayout = (RelativeLayout) findViewById(R.id.sets);
        settingsLayout.setOnClickListener(this);
        this.myInfoLayout = (RelativeLayout) findViewById(R.id.myinfos);
        myInfoLayout.setOnClickListener(this);
        this.aboutLayout = (RelativeLayout) findViewById(R.id.abouts);
        aboutLayout.setOnClickListener(this);
        this.exitLayout = (RelativeLayout) findViewById(R.id.exitcurrunts);
        exitLayout.setOnClickListener(this);
        this.secretaryLayout = (RelativeLayout) findViewById(R.id.secretary);
        secretaryLayout.setOnClickListener(this);
        this.newFunctionLayout = (RelativeLayout) findViewById(R.id.new_function_relativelayout);
        newFunctionLayout.setOnClickListener(this);
        this.readModeLayout = (RelativeLayout) findViewById(R.id.readmodelayout);
        readModeLayout.setOnClickListener(this);
        this.themeLayout = (RelativeLayout) findViewById(R.id.themelayout);
        themeLayout.setOnClickListener(this);
        this.feedbackLayout = (RelativeLayout) findViewById(R.id.feekbacks);
        feedbackLayout.setOnClickListener(this);
        this.checkUpdateLayout = (RelativeLayout) findViewById(R.id.checkupdate);
        checkUpdateLayout.setOnClickListener(this);
        this.recommendLayout = (RelativeLayout) findViewById(R.id.application_recommend);
        recommendLayout.setOnClickListener(this);
        this.syncSettingLayout = (RelativeLayout) findViewById(R.id.syn_setting);
        syncSettingLayout.setOnClickListener(this);
        this.lotteryNotiLayout = (RelativeLayout) findViewById(R.id.mylotterynoti);
        lotteryNotiLayout.setOnClickListener(this);
        this.scoreLiveLayout = (RelativeLayout) findViewById(R.id.myscorelive);
        scoreLiveLayout.setOnClickListener(this);
        
        this.downloadCp365Layout = (RelativeLayout) findViewById(R.id.rl_downloadcp365);
        downloadCp365Layout.setOnClickListener(this);
        
		CaiboApp mapp2 = CaiboApp.getInstance();
		// Under the same SWITCHCODE values the lottery notice row is removed and the score row
		// gets the list_above_bg background.
		if (mapp2.getString(R.string.SWITCHCODE).equals("1") || mapp2.getString(R.string.SWITCHCODE).equals("2"))
		{
			lotteryNotiLayout.setVisibility(View.GONE);
			scoreLiveLayout.setBackgroundResource(R.drawable.list_above_bg);
		}
        
        // Stores 2 under the bindskip key each time this screen is created, before the profile
        // request starts.
        SettingsStore.putInt(this, "bindskip", 2);
        loadUserInfo();
    }
    
    /**
     * Receives the profile reply requested by loadUserInfo and is built with a reference to this
     * activity.
     */
    private MessageForwardingHandler userInfoListener = new MoreItemsHandler(this);
    ProgressDialog progressDialog;
    private void loadUserInfo() {
        // A dialog still showing from an earlier load is dismissed first, so a reload after an
        // edit does not stack a second dialog on top of it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The account key is sent as the user id and the account title as the second key. A
        // non-empty icon hides the sync settings row, while a null or empty one shows it.
        Category account = CaiboApp.getInstance().getAccount();
        String userId = account.key;
        String sessionToken = account.title;
        if(account.icon!=null&&account.icon.length()!=0)
        	syncSettingLayout.setVisibility(View.GONE);
        else
        	syncSettingLayout.setVisibility(View.VISIBLE);
        // The returned query id is captured by the cancel listener. Backing out of the dialog then
        // cancels exactly this request in OlympicService before MoreItemsCancelListener handles
        // the dialog.
        final short queryId = OlympicService.getInstance().queryMessageByTwoKeys(
                userId, sessionToken, userInfoListener);
        progressDialog = ProgressDialog.show(this, null, "正在获取个人资料.....");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OlympicService.getInstance().cancel(queryId);
                new MoreItemsCancelListener(MoreItemsActivity.this, queryId).onCancel(dialog);
            }
        });
        setProgressVisible(true);
    }
    
    /**
     * Opens SendblogActivity with type byte 4. Both the feedback row and the right button use it,
     * the button only when SWITCHCODE is neither "1" nor "2".
     */
    private void openSendBlog() {
        Intent intent = new Intent(this, SendblogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByte("type", (byte) 4);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
/**
 * Finishes the activities tracked by ActivityStack and then starts LoginActivity from this
 * context.
 */
public final void logout() {
ActivityStack.getInstance().finishAll();
Intent intent = new Intent(MoreItemsActivity.this,LoginActivity.class);
startActivity(intent);
}
    /**
     * 显示用户信息<br>
     * 提取出头像，V认证，昵称，备注等资料分别显示
     */
    public final void showUserInfo(UserInfo2 user) {
        if (user == null) {
            return;
        } else {
            // A cached avatar is shown at once. On a cache miss the default head is shown now, and
            // loadBitmap fetches user.profile.midImage in the background, with
            // ImageViewLoadCallback writing the result into headerImage.
            Bitmap headBitmap;
            ImageLoader imageLoader = ImageLoader
                    .getInstance(MoreItemsActivity.this);
            headBitmap = imageLoader.getBitmap(user.profile.midImage);
            if (null == headBitmap) {
                headBitmap = imageLoader.getDefaultHead();
                imageLoader.loadBitmap(user.profile.midImage,
                        new ImageViewLoadCallback(headerImage));
            }
            // 设置头像图片
            headerImage.setImageBitmap(headBitmap);
            // 若为V认证 显示认证图片
            if (user.profile.vip.equals("1")) {
                // Only the value "1" sets the badge drawable; for any other value headerVImage is
                // left as it was.
                headerVImage.setImageDrawable(getResources().getDrawable(R.drawable.default_portrait_v));
            }
            
            // The avatar URL is saved under the headUrl key whether or not the bitmap was already
            // cached.
            SettingsStore.putString(this,"headUrl",user.profile.midImage);
            // 设置昵称
            nicknameView.setText(user.profile.nickname);
            // 备注不为空时设置可见并显示备注
            if (user.instruction != null && !user.instruction.equals("")) {
                // instructionView is only made visible here; with a null or empty instruction its
                // visibility is not touched.
                instructionView.setVisibility(TextView.VISIBLE);
                instructionView.setText(user.instruction);
            }
        }
    }
    
    /**
     * Read by the edit branch of onClick; while it is null that branch is skipped.
     */
    UserInfo2 userInfo;
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1, used for EditInfoActivity in onClick, triggers a reload, and only
		// on RESULT_OK, so a cancelled edit keeps the current profile on screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
			    loadUserInfo();
				break;
			default:
				break;
			}
		}
	}
    
    @Override
    public void onClick(View v) {
	    // A new bundle is built for each click, but only the phone and email bind branches fill
	    // it. Both put the account title under the key usernamee.
	    Bundle bundle = new Bundle();
	    CaiboApp mcapp = CaiboApp.getInstance();
	    Category account = mcapp.getAccount();
	    
		String userName = account.title;
		// Each branch compares the clicked view with one stored field; a view that matches no
		// branch does nothing.
		if (v.equals(this.lotteryNotiLayout)) {
			Intent intent = new Intent();
			intent.setClass(this, PushSettingActivity.class);
			startActivity(intent);
		} else if (v.equals(this.scoreLiveLayout)) {
			Intent intent = new Intent();
			intent.setClass(this, ScoreLiveHallActivity.class);
			intent.putExtra("frommoreitem",true);
			startActivity(intent);
		} else if (v.equals(this.settingsLayout)) {
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
		} else if (v.equals(this.myInfoLayout)) {
		    // Passes the signed-in account's key and title with mode 2.
		    startActivity(PersonalInformationActivity.newIntent(this, account.key, account.title, 2));
		} else if (v.equals(this.newFunctionLayout)) {
			Intent intent = new Intent();
			intent.setClass(this, NewFunctionActivity.class);
			startActivity(intent);
		} else if (v.equals(this.aboutLayout)) {
			Intent intent = new Intent();
			intent.setClass(this, AboutCaiboActivity.class);
			startActivity(intent);
		} else if (v.equals(this.accountManageView)) {
		    startActivity(new Intent(this, AccountManageActivity.class));
		} else if (v.equals(this.exitLayout)) {
			// Leaving the account needs confirmation: OK runs AccountSwitchListener, cancel runs
			// NoOpClickListener2, and nothing happens until the user picks one.
			AlertDialog.Builder builder=new AlertDialog.Builder(this)
	        .setMessage(this.getString(R.string.exitcurrents))
	        .setPositiveButton(R.string.ok, new AccountSwitchListener(this)).setNegativeButton(R.string.cancel, new NoOpClickListener2(this));
	        builder.show();
		} else if (v.equals(this.bindPhoneView)) {
			bundle.putString("bind", "mobilebind");
			bundle.putString("usernamee", userName);
			Intent intent = new Intent(this, BindActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.equals(this.bindEmailView)) {
			bundle.putString("bind", "emailbind");
			bundle.putString("usernamee", userName);
			Intent intent = new Intent(this, BindActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.equals(this.readModeLayout)) {
			Intent intent = new Intent(this, ReadingModelActivity.class);
			startActivity(intent);
		} else if (v.equals(this.themeLayout)) {
			Intent intent = new Intent(this, SetThemeActivity.class);
			startActivity(intent);
		} else if(v.equals(layout.rightButton)) {
			CaiboApp mapp = CaiboApp.getInstance();
			if(mapp.getString(R.string.SWITCHCODE).equals("1") || mapp.getString(R.string.SWITCHCODE).equals("2")) {
				Intent intent = new Intent(this, DownLoadCp365Activity.class);
	            startActivity(intent);
			} else {
				openSendBlog();
			}
        } else if (v.equals(this.feedbackLayout)) {
		openSendBlog();
        } else if (v.equals(this.checkUpdateLayout)) {
			AppUpdater.getInstance().checkUpdate(false);
		 } else if (v.equals(this.secretaryLayout) || v.equals(layout.leftButton)) {
			    startActivity(PersonalInformationActivity.newIntent(this, null, "小秘书", 1));
		} else if (v.equals(this.editButton) && userInfo != null) {
			// The result returns to onActivityResult under request code 1, which reloads the
			// profile.
			startActivityForResult(EditInfoActivity.newIntent(this, userInfo.profile.userId, 
			        userInfo.profile.nickname, userInfo.signatures, userInfo.province, userInfo.city, userInfo.profile.sex, userInfo.profile.midImage), 1);
		} else if (v.equals(this.recommendLayout)) {
			Intent intent = new Intent(this, ApplicationListActivity.class);
			startActivity(intent);
		} else if (v.equals(this.syncSettingLayout)) {
			Intent intent = new Intent(this, BindSinaSynSettingActivity.class);
			startActivity(intent);
		}  else if (v.equals(this.downloadCp365Layout)) {
			Intent intent = new Intent(this, DownLoadCp365Activity.class);
            startActivity(intent);
		}
	}
}

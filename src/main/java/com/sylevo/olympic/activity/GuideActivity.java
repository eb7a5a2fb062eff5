/*
 * Runs a guide screen that offers eight recommended users to follow. onCreate binds the views,
 * attaches a page listener to the Workspace, and sends two paged user queries whose responses go
 * to a GuideHandler. showRecommendUsers fills eight avatars and nicknames from items. Tapping an
 * avatar flips its entry in selected and swaps the tick image on the paired overlay view. The
 * attention button joins the user ids of the selected loaded users with commas, sends a follow
 * request and opens AddInfoAcitivity. When nothing is selected, it logs in with the saved account
 * instead.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.UserProfile;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.base.event.RequestListener;
import com.zentarex.widget.Workspace;

import java.util.ArrayList;

public class GuideActivity extends Activity implements View.OnClickListener,RequestListener{

	private Workspace workspace;
	TextView hotName1,hotName2,hotName3,hotName4,blogHotName1,blogHotName2,blogHotName3,blogHotName4;
	/**
	 * imageView1 to imageView8 are the clickable avatars; imageView9 to imageView16 are their tick
	 * overlays, paired by position (imageView1 with imageView9, imageView8 with imageView16).
	 */
	ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8;
	private ImageView imageView9,imageView10,imageView11,imageView12,imageView13,imageView14,imageView15,imageView16;
	private Button attentionButton;
	LinearLayout pageNumLayout;
	/**
	 * Holds UserProfile objects read by index; showRecommendUsers reads indices 0 to 7, so fewer
	 * than eight entries throws IndexOutOfBoundsException there.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Every slot starts selected, so pressing the attention button without any taps includes every
	 * loaded user.
	 */
	private boolean[] selected = {true,true,true,true,true,true,true,true};
	private boolean enabled = true;
	private long startTime = System.currentTimeMillis();
	private Object requestHandle;
	
	/**
	 * Receives the responses of the two paged queries below, which hold a reference to this
	 * activity through GuideHandler.
	 */
	private MessageForwardingHandler listener = new GuideHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		pageNumLayout = (LinearLayout)findViewById(R.id.linearLayout_pagenum);
		workspace = (Workspace) findViewById(R.id.workspace);
		workspace.setOnScreenChangeListener(new GuidePageChangeListener(this));
		imageView1 = (ImageView)findViewById(R.id.imageview_1);
		imageView2 = (ImageView)findViewById(R.id.imageview_2);
		imageView3 = (ImageView)findViewById(R.id.imageview_3);
		imageView4 = (ImageView)findViewById(R.id.imageview_4);
		imageView5 = (ImageView)findViewById(R.id.imageview_5);
		imageView6 = (ImageView)findViewById(R.id.imageview_6);
		imageView7 = (ImageView)findViewById(R.id.imageview_7);
		imageView8 = (ImageView)findViewById(R.id.imageview_8);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		imageView6.setOnClickListener(this);
		imageView7.setOnClickListener(this);
		imageView8.setOnClickListener(this);
		
		imageView9 = (ImageView)findViewById(R.id.imageview_9);
		imageView10 = (ImageView)findViewById(R.id.imageview_10);
		imageView11 = (ImageView)findViewById(R.id.imageview_11);
		imageView12 = (ImageView)findViewById(R.id.imageview_12);
		imageView13 = (ImageView)findViewById(R.id.imageview_13);
		imageView14 = (ImageView)findViewById(R.id.imageview_14);
		imageView15 = (ImageView)findViewById(R.id.imageview_15);
		imageView16 = (ImageView)findViewById(R.id.imageview_16);
		
		blogHotName1 = (TextView)findViewById(R.id.blog_hot_name_1);
		blogHotName2 = (TextView)findViewById(R.id.blog_hot_name_2);
		blogHotName3 = (TextView)findViewById(R.id.blog_hot_name_3);
		blogHotName4 = (TextView)findViewById(R.id.blog_hot_name_4);
		
		hotName1 = (TextView)findViewById(R.id.hot_name_1);
		hotName2 = (TextView)findViewById(R.id.hot_name_2);
		hotName3 = (TextView)findViewById(R.id.hot_name_3);
		hotName4 = (TextView)findViewById(R.id.hot_name_4);
		
		attentionButton = (Button)findViewById(R.id.imagebutton_attention);
		attentionButton.setOnClickListener(this);
		
		OlympicService service = OlympicService.getInstance();
		String userid = SettingsStore.getString2(this, "regid");
		// Both queries use the same user id and page size 4 and differ only in the last argument
		// (2, then 3); requestHandle keeps the handle of the second.
		requestHandle = service.queryByUserPaged(userid, 4, listener,2);
		requestHandle = service.queryByUserPaged(userid, 4, listener,3);
		
	}

	@Override
	public void onClick(View v) {
		if(v.equals(attentionButton)){
			StringBuffer fuserIdbf = new StringBuffer();
			// The check i < items.size() skips slots that have no loaded user; for example, with
			// five items all selected, only the ids at indices 0 to 4 are appended.
			for(int i = 0;i < selected.length;i++){
				if(selected[i] && i < items.size()){
					UserProfile userProfile = (UserProfile)items.get(i);
					fuserIdbf.append(userProfile.userId).append(",");
				}
			}
			// An empty buffer means nothing usable was selected, so the follow request and the
			// AddInfoAcitivity start are skipped and the saved-account login runs instead.
			if(fuserIdbf.length() == 0){
				loginWithSavedAccount();
				return;
			}
			if(fuserIdbf.length() > 0){
			    // Drops the trailing comma left by the loop; for example, "12,34," becomes
			    // "12,34".
			    fuserIdbf.deleteCharAt(fuserIdbf.length()-1);
			}
			OlympicService service = OlympicService.getInstance();
			String userid = SettingsStore.getString2(this, "regid");
			// This activity is the listener, and its postEvent methods are empty, so the next
			// screen opens without waiting for the follow result.
			service.queryFollowByTwoKeys(userid, fuserIdbf.toString(), this);
	        startActivity(new Intent(this, AddInfoAcitivity.class));
		}else if(v.equals(imageView1)){
			// Every avatar branch follows the same pattern: flip selected[k], then show
			// guidenoselect or guideselect on the overlay at position k.
			if(selected[0]){
				selected[0] = false;
				imageView9.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[0] = true;
				imageView9.setImageResource(R.drawable.guideselect);
			}
		}else if(v.equals(imageView2)){
			if(selected[1]){
				selected[1] = false;
				imageView10.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[1] = true;
				imageView10.setImageResource(R.drawable.guideselect);
			}
		}else if(v.equals(imageView3)){
			if(selected[2]){
				selected[2] = false;
				imageView11.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[2] = true;
				imageView11.setImageResource(R.drawable.guideselect);
			}
		}else if(v.equals(imageView4)){
			if(selected[3]){
				selected[3] = false;
				imageView12.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[3] = true;
				imageView12.setImageResource(R.drawable.guideselect);
			}
		}else if(v.equals(imageView5)){
			if(selected[4]){
				selected[4] = false;
				imageView13.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[4] = true;
				imageView13.setImageResource(R.drawable.guideselect);
			}
		}else if(v.equals(imageView6)){
			if(selected[5]){
				selected[5] = false;
				imageView14.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[5] = true;
				imageView14.setImageResource(R.drawable.guideselect);
			}
		}else if(v.equals(imageView7)){
			if(selected[6]){
				selected[6] = false;
				imageView15.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[6] = true;
				imageView15.setImageResource(R.drawable.guideselect);
			}
		}else if(v.equals(imageView8)){
			if(selected[7]){
				selected[7] = false;
				imageView16.setImageResource(R.drawable.guidenoselect);
			}else{
				selected[7] = true;
				imageView16.setImageResource(R.drawable.guideselect);
			}
		}
	}
	
	/**
	 * Empty callbacks, so the result of queryFollowByTwoKeys is ignored.
	 */
	@Override
	public final void postEvent(int requestId, int result, int errorCode,
			Object params) {
	}
	
	@Override
	public final void postEventAlt(int requestId, int result, int errorCode,
			Object params) {
	}

	/**
	 * Shows a progress dialog and submits the stored "regname" and "regpass" through LoginHandler,
	 * with a device identifier as the extra argument.
	 */
	private void loginWithSavedAccount() {
		ProgressDialog dialog = ProgressDialog.show(GuideActivity.this, getString(R.string.waiting), getString(R.string.loding));
		String regName = SettingsStore.getString2(this, "regname");
		String regPass = SettingsStore.getString2(this, "regpass");
		LoginHandler loginHandler = new LoginHandler(GuideActivity.this,dialog, regName , regPass,true);
		OlympicService service = OlympicService.getInstance();
		TelephonyManager phoneManager = (TelephonyManager)getSystemService("phone");
		String imeiMsg = phoneManager.getDeviceId();  //获取 IMEI码
		String imsiMsg = phoneManager.getSubscriberId();  //获取 IMSI码
		String macMsg = ((WifiManager)getSystemService("wifi")).getConnectionInfo().getMacAddress();
		//优先使用IMSI,其次MAC地址,最后IMEI
		if(imsiMsg != null){
			macMsg = imsiMsg;
		}else if(macMsg == null){
			macMsg = imeiMsg == null? "" : imeiMsg;
		}
		service.submitWithExtra(regName, regPass, loginHandler, macMsg);
	}

	//显示前8个用户的头像和昵称,头像未缓存时先显示默认图并异步加载
	static void showRecommendUsers(GuideActivity activity) {
		ImageLoader loader = ImageLoader.getInstance(activity);
		UserProfile user1 = (UserProfile)activity.items.get(0);
		Bitmap bitmap1 = loader.getBitmap(user1.midImage);
		if(bitmap1 == null){
			bitmap1 = loader.getDefaultHead();
			loader.loadBitmap(user1.midImage, new GuideImageCallback(activity, activity.imageView1));
		}
		activity.imageView1.setImageBitmap(bitmap1);
		activity.blogHotName1.setText(user1.nickname);
		UserProfile user2 = (UserProfile)activity.items.get(1);
		Bitmap bitmap2 = loader.getBitmap(user2.midImage);
		if(bitmap2 == null){
			bitmap2 = loader.getDefaultHead();
			loader.loadBitmap(user2.midImage, new GuideImageCallback(activity, activity.imageView2));
		}
		activity.imageView2.setImageBitmap(bitmap2);
		activity.blogHotName2.setText(user2.nickname);
		UserProfile user3 = (UserProfile)activity.items.get(2);
		Bitmap bitmap3 = loader.getBitmap(user3.midImage);
		if(bitmap3 == null){
			bitmap3 = loader.getDefaultHead();
			loader.loadBitmap(user3.midImage, new GuideImageCallback(activity, activity.imageView3));
		}
		activity.imageView3.setImageBitmap(bitmap3);
		activity.blogHotName3.setText(user3.nickname);
		UserProfile user4 = (UserProfile)activity.items.get(3);
		Bitmap bitmap4 = loader.getBitmap(user4.midImage);
		if(bitmap4 == null){
			bitmap4 = loader.getDefaultHead();
			loader.loadBitmap(user4.midImage, new GuideImageCallback(activity, activity.imageView4));
		}
		activity.imageView4.setImageBitmap(bitmap4);
		activity.blogHotName4.setText(user4.nickname);
		UserProfile user5 = (UserProfile)activity.items.get(4);
		Bitmap bitmap5 = loader.getBitmap(user5.midImage);
		if(bitmap5 == null){
			bitmap5 = loader.getDefaultHead();
			loader.loadBitmap(user5.midImage, new GuideImageCallback(activity, activity.imageView5));
		}
		activity.imageView5.setImageBitmap(bitmap5);
		activity.hotName1.setText(user5.nickname);
		UserProfile user6 = (UserProfile)activity.items.get(5);
		Bitmap bitmap6 = loader.getBitmap(user6.midImage);
		if(bitmap6 == null){
			bitmap6 = loader.getDefaultHead();
			loader.loadBitmap(user6.midImage, new GuideImageCallback(activity, activity.imageView6));
		}
		activity.imageView6.setImageBitmap(bitmap6);
		activity.hotName2.setText(user6.nickname);
		UserProfile user7 = (UserProfile)activity.items.get(6);
		Bitmap bitmap7 = loader.getBitmap(user7.midImage);
		if(bitmap7 == null){
			bitmap7 = loader.getDefaultHead();
			loader.loadBitmap(user7.midImage, new GuideImageCallback(activity, activity.imageView7));
		}
		activity.imageView7.setImageBitmap(bitmap7);
		activity.hotName3.setText(user7.nickname);
		UserProfile user8 = (UserProfile)activity.items.get(7);
		Bitmap bitmap8 = loader.getBitmap(user8.midImage);
		if(bitmap8 == null){
			bitmap8 = loader.getDefaultHead();
			loader.loadBitmap(user8.midImage, new GuideImageCallback(activity, activity.imageView8));
		}
		activity.imageView8.setImageBitmap(bitmap8);
		activity.hotName4.setText(user8.nickname);
	}
}

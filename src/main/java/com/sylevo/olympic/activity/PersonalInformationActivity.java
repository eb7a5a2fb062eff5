/*
 * Shows a user's profile screen and the actions on that user. onCreate binds the views and reads a
 * user id, a user name and a byte mode from the intent. loadProfile then asks OlympicService for
 * the profile, passing callback to receive the reply, while a cancelable progress dialog is shown.
 * bindProfile fills the header, counts and address, and in modes 0, 1 and 3 sets the relationship
 * buttons through updateActionState and updateAttentionButton. Mode 2 is the own-profile layout
 * with an Edit button and a refresh button. Taps go through onClick; relationship changes are sent
 * to the service and covered by showRelationProgress, and progressDialog is shared state that each
 * of these methods replaces or dismisses.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.LotteryTextRecord;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ImageLoader;
import com.sylevo.olympic.model.UserInfo2;
import com.sylevo.olympic.service.OlympicService;

import java.util.ArrayList;
import java.util.List;

public class PersonalInformationActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Mode read from the "activity" extra: 2 selects the own-profile layout, while 0, 1 and 3 select
   * the other-user layout and query. Any other value still shows the loading dialog but sends no
   * query from loadProfile.
   */
  byte activityType;
  ImageView addBlackButton;
  private TextView addressText;
  private TextView attentionCountText;
  private RelativeLayout attentionLayout;
  private RelativeLayout blackListLayout;
  private TextView blackListCountText;
  private TextView blogCountText;
  private RelativeLayout blogLayout;
  private ImageView blogAtmoButton;
  /**
   * Result handler passed to every OlympicService call in this class, for both profile loads and
   * relationship changes.
   */
  public MessageForwardingHandler callback = new PersonalInfoHandler(this);
  private TextView collectCountText;
  private RelativeLayout collectLayout;
  /**
   * Logged-in account from CaiboApp. bindProfile compares its key and title with the loaded
   * profile to detect when the user is looking at their own profile.
   */
  private Category currentUser = null;
  private RelativeLayout draftBoxLayout;
  private TextView draftCountText;
  private Button editOrAttentionButton;
  private RelativeLayout fansLayout;
  private TextView fansCountText;
  private LinearLayout extraInfoLayout;
  private ImageView groupingButton;
  private ImageView headerImage;
  private ImageView headerVImage;
  private TextView instructionText;
  private TextView introduceLabel;
  private TextView introduceText;
  private ImageView messageButton;
  private TextView nicknameText;
  ProgressDialog progressDialog;
  private ImageView refreshButton;
  /**
   * Holds the value returned by the profile query in loadProfile.
   */
  short requestId;
  private RelativeLayout topicLayout;
  private TextView topicCountText;
  /**
   * May start null when the screen is opened by name only. bindProfile fills it from the loaded
   * profile, and onActivityResult replaces it after an edit.
   */
  String userId;
  private String userName;
  /**
   * Read by onResume and by the edit, message and blacklist branches of onClick. onResume skips
   * rebinding while it is null.
   */
  UserInfo2 userInfo;
  private LinearLayout otherInfoLayout;

  /** Opens the profile of userId (or of userName when the id is null); type is the byte "activity". */
  public static Intent newIntent(android.content.Context context, String userId, String userName, int type)
  {
    Intent intent = new Intent(context, PersonalInformationActivity.class);
    intent.putExtra("user_id", userId);
    intent.putExtra("user_name", userName);
    // Stored as a byte because onCreate reads it back with getByte, so ints outside the byte range
    // wrap.
    intent.putExtra("activity", (byte) type);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personal_info);
    this.currentUser = CaiboApp.getInstance().getAccount();
    this.headerImage = ((ImageView)findViewById(R.id.user_header_image));
    this.headerVImage = ((ImageView)findViewById(R.id.user_header_image_V));
    this.nicknameText = ((TextView)findViewById(R.id.nickname));
    this.instructionText = ((TextView)findViewById(R.id.instruction));
    this.editOrAttentionButton = ((Button)findViewById(R.id.edit_or_attention_button));
    this.editOrAttentionButton.setOnClickListener(this);
    this.addressText = ((TextView)findViewById(R.id.addressContext));
    this.introduceLabel = ((TextView)findViewById(R.id.introduceOrLoginname));
    this.introduceText = ((TextView)findViewById(R.id.introduceOrLoginnameContext));
    this.attentionLayout = ((RelativeLayout)findViewById(R.id.attention));
    this.attentionLayout.setOnClickListener(this);
    this.attentionCountText = ((TextView)findViewById(R.id.attention_count));
    this.blogLayout = ((RelativeLayout)findViewById(R.id.blog));
    this.blogLayout.setOnClickListener(this);
    this.blogCountText = ((TextView)findViewById(R.id.blogCount));
    this.fansLayout = ((RelativeLayout)findViewById(R.id.fans));
    this.fansLayout.setOnClickListener(this);
    this.fansCountText = ((TextView)findViewById(R.id.FansCount));
    this.topicLayout = ((RelativeLayout)findViewById(R.id.topic));
    this.topicLayout.setOnClickListener(this);
    this.topicCountText = ((TextView)findViewById(R.id.TopicCount));
    this.otherInfoLayout = ((LinearLayout)findViewById(R.id.otherInfor));
    this.collectLayout = ((RelativeLayout)findViewById(R.id.collectRelation));
    this.collectLayout.setOnClickListener(this);
    this.collectCountText = ((TextView)findViewById(R.id.collectCount));
    this.draftBoxLayout = ((RelativeLayout)findViewById(R.id.DraftBoxRelative));
    this.draftBoxLayout.setOnClickListener(this);
    this.draftCountText = ((TextView)findViewById(R.id.drafCountText));
    this.blackListLayout = ((RelativeLayout)findViewById(R.id.blackListRelative));
    this.blackListLayout.setOnClickListener(this);
    this.blackListCountText = ((TextView)findViewById(R.id.blackListCount));
    this.extraInfoLayout = ((LinearLayout)findViewById(R.id.linearLayout2));
    this.refreshButton = ((ImageView)findViewById(R.id.refresh));
    this.refreshButton.setOnClickListener(this);
    this.blogAtmoButton = ((ImageView)findViewById(R.id.blogAtmo));
    this.blogAtmoButton.setOnClickListener(this);
    this.messageButton = ((ImageView)findViewById(R.id.message));
    this.messageButton.setOnClickListener(this);
    this.groupingButton = ((ImageView)findViewById(R.id.grouping));
    this.groupingButton.setOnClickListener(this);
    this.addBlackButton = ((ImageView)findViewById(R.id.addBlack));
    this.addBlackButton.setOnClickListener(this);
    // The intent must carry extras, as newIntent provides; the three keys read below match the
    // ones newIntent writes.
    Bundle bundle = getIntent().getExtras();
    this.userId = bundle.getString("user_id");
    this.userName = bundle.getString("user_name");
    this.activityType = bundle.getByte("activity");

    // Mode 2 relabels the action button as Edit, shows the login-name label and the other-info
    // block, and hides the extra-info block.
    if (this.activityType == 2){
      setupTitleBar();
      this.editOrAttentionButton.setText(R.string.edit);
      this.introduceLabel.setText(R.string.loginname);
      this.otherInfoLayout.setVisibility(View.VISIBLE);
      this.extraInfoLayout.setVisibility(View.GONE);
    }else{
      setupTitleBar();
      this.introduceLabel.setText(R.string.introduce);
    }
    // Runs after activityType is set, because loadProfile picks its query by mode.
    loadProfile();
  }

  private void setupTitleBar()
  {
    if (this.activityType == 2)
    {
      // In mode 2 the right button is wired to this activity, so onClick's rightButton branch
      // reloads the profile. Other modes wire it to finishListener.
      setLeftButton((byte)0, R.string.back, this.backListener);
      this.layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
      setTitle(R.string.mydata);
      setRightButton((byte)1, R.drawable.refresh_icon, this);
    }else{
      setLeftButton((byte)0, R.string.back, this.backListener);
      this.layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
      setTitle(R.string.data);
      setRightButton((byte)1, R.drawable.home_icon, this.finishListener);
    }
    return;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Rebinds the own profile when returning to the screen, for example after EditInfoActivity. It
    // does nothing before the first profile has been stored.
    if ((this.userInfo != null) && (this.activityType == 2))
      bindProfile(this.userInfo);
      
  }

  /**
   * For blackState 0 the blacklist icon is set and control then falls through to case 1, so the
   * attention button is updated as well. For 1 only the attention button changes. For 2 or 3 the
   * action button offers removal from the blacklist and the message icon is greyed. Example:
   * blackState 0 with attentionState 3 gives icon_9_n_1, a cancel-follow label and the active
   * message icon.
   */
  void updateActionState(int blackState, int attentionState)
  {
    switch (blackState)
    {
    case 0:
       addBlackButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_9_n_1));
    case 1:
       updateAttentionButton(attentionState);
       break;
    case 2:
    case 3:
    	 editOrAttentionButton.setText(R.string.remove_black_user);
    	 addBlackButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_9_n));
    	messageButton.setImageResource(R.drawable.message_unclicked_icon);
    	 break;
    default:
      break;
    }
  }

  private void loadProfile()
  {
    // Closes any dialog still open from an earlier load or relationship request before a new one
    // is created.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    this.progressDialog = null;
    // Mode 2 uses queryMessageByTwoKeys, and modes 0, 1 and 3 use queryInboxByTwoKeys. Both
    // receive the id and the name.
    if (this.activityType == 2)
      this.requestId = OlympicService.getInstance().queryMessageByTwoKeys(this.userId, this.userName, this.callback);
    else if ((this.activityType == 1) || (this.activityType == 3) || (this.activityType == 0))
      this.requestId = OlympicService.getInstance().queryInboxByTwoKeys(this.userId, this.userName,this.callback);

    // The dialog is shown even when no query was sent. Cancelling it is handled by
    // PersonalInfoCancelListener.
    this.progressDialog = ProgressDialog.show(this, null, "正在获取个人资料.....");
    this.progressDialog.setCancelable(true);
    this.progressDialog.setOnCancelListener(new PersonalInfoCancelListener(this));
    setProgressVisible(true);
   
  }

  /**
   * States 0 and 2 offer to follow, and 1 and 3 offer to cancel following. Only state 3 shows the
   * active message icon, which matches onClick opening a letter only when isAtt is 3.
   */
  void updateAttentionButton(int attentionState)
  {
    switch (attentionState)
    {
    case 1:
    	editOrAttentionButton.setText(R.string.mCanelAttention);
    	 messageButton.setImageResource(R.drawable.message_unclicked_icon);
    	 break;
    case 2:
    	editOrAttentionButton.setText(R.string.mattention);
    	 messageButton.setImageResource(R.drawable.message_unclicked_icon);
    	 break;
    case 3:
    	 editOrAttentionButton.setText(R.string.mCanelAttention);
    	 messageButton.setImageResource(R.drawable.message_icon);
    	 break;
    case 0:
    	editOrAttentionButton.setText(R.string.mattention);
		messageButton.setImageResource(R.drawable.message_unclicked_icon);
		break;
    default:
      break;
    }
  }

  /**
   * Works whether or not a dialog is open, and also clears the title-bar progress indicator.
   */
  final void hideProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    this.progressDialog = null;
    setProgressVisible(false);
  }

  /**
   * Replaces any open dialog with the relationship dialog. Unlike loadProfile, it does not turn on
   * the title-bar progress indicator.
   */
  final void showRelationProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    this.progressDialog = null;
    this.progressDialog = ProgressDialog.show(this, null, "正在处理关系.....");
    this.progressDialog.setCancelable(true);
    this.progressDialog.setOnCancelListener(new PersonalInfoDialogCancelListener(this));
  }

  
  /**
   * A null argument leaves the screen unchanged.
   */
  public final void bindProfile(UserInfo2 userInfo)
  {
    if (userInfo != null)
    {
      ImageLoader il = ImageLoader.getInstance(this);
      // Uses the cached bitmap if one exists. Otherwise the default head is shown at once and the
      // image is loaded asynchronously into headerImage.
      Bitmap b = il.getBitmap(userInfo.profile.midImage);
      if (b == null)
      {
        b = il.getDefaultHead();
        il.loadBitmap(userInfo.profile.midImage, new ImageViewLoadCallback(this.headerImage));
      }
      this.headerImage.setImageBitmap(b);
      // A vip value of "1" adds the V badge over the header image.
      if (userInfo.profile.vip.equals("1"))
    	  headerVImage.setImageDrawable(getResources().getDrawable(R.drawable.default_portrait_v));
      // When the profile belongs to the logged-in account, its head URL is saved in SettingsStore
      // under "headUrl".
      if (userInfo.profile.userId.equals(this.currentUser.key))
        SettingsStore.putString(this, "headUrl", userInfo.profile.midImage);
      this.nicknameText.setText(userInfo.profile.nickname);
      // The instruction line is made visible only when the signature is non-empty.
      if ((userInfo.signatures != null) && (!userInfo.signatures.equals("")))
      {
        this.instructionText.setVisibility(View.VISIBLE);
        this.instructionText.setText(userInfo.signatures);
      }
      // The address is set only when both codes are nonzero. Province is a 1-based index into the
      // loadCities list, so province 3 reads element 2.
      if ((userInfo.province != 0) && (userInfo.city != 0))
      {
        String provinceName = "";
        new SetLocationActivity();
        List cities = new ArrayList();
        cities = SetLocationActivity.loadCities(this);
        provinceName = ((LotteryTextRecord)cities.get(userInfo.province - 1)).getTitle();
        String cityName = "";
        new SetLocationActivity();
        List cityList = new ArrayList();
        cityList = SetLocationActivity.loadCities(this);
        // The city name comes from selectResult on the province record, using the province code,
        // the city code and the full list.
        cityName = ((LotteryTextRecord)cityList.get(userInfo.province - 1)).selectResult(userInfo.province, userInfo.city, cityList);
        this.addressText.setText(provinceName + " " + cityName);
      }
      this.attentionCountText.setText(String.valueOf(userInfo.attention));
      this.blogCountText.setText(String.valueOf(userInfo.topicSize));
      this.fansCountText.setText(String.valueOf(userInfo.fans));
      this.topicCountText.setText(String.valueOf(userInfo.themeSize));
      // The favourite, draft and blacklist counts are filled only when the loaded profile's id
      // equals the id this screen was opened with. The draft count comes from the local CaiboDao
      // store for the logged-in account key.
      if (userInfo.profile.userId.equals(this.userId))
      {
        this.collectCountText.setText(String.valueOf(userInfo.favoriteSize));
        String accountKey = CaiboApp.getInstance().getAccount().key;
        CaiboDao.getInstance();
        int draftCount = CaiboDao.countTweets(this, accountKey);
        this.draftCountText.setText(String.valueOf(draftCount));
        this.blackListCountText.setText(String.valueOf(userInfo.blackSize));
      }
      // The introduce field reuses the signature, or is cleared when there is none.
      if (userInfo.signatures != null)
        this.introduceText.setText(userInfo.signatures);
      else
        this.introduceText.setText("");
      // Relationship controls are set up only in the other-user modes.
      if ((this.activityType == 1) || (this.activityType == 3) || (this.activityType == 0))
      {
        String currentUserNickname = this.currentUser.title;
        String currentUserId = this.currentUser.key;
        updateActionState(userInfo.isBlack, userInfo.isAtt);
        // A match on either nickname or id is treated as the user's own profile. In that case the
        // action button is hidden, message, grouping and blacklist taps are disabled, and the
        // dialog is dismissed. In both branches a null userId is filled from the profile.
        if ((!userInfo.profile.nickname.equals(currentUserNickname)) && (!userInfo.profile.userId.equals(currentUserId)))
        {
          if (this.userId == null)
            this.userId = userInfo.profile.userId;
        }
        else
        {
          if (this.userId == null)
            this.userId = userInfo.profile.userId;
          this.editOrAttentionButton.setVisibility(View.GONE);
          this.messageButton.setClickable(false);
          this.groupingButton.setClickable(false);
          this.addBlackButton.setClickable(false);
          hideProgress();
        }
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK. Request code 1 is the one used for EditInfoActivity; the profile
    // is reloaded for the returned "userid". Request code 2, used for the blog tab, is not
    // handled.
    if (resultCode == -1)
      switch (requestCode)
      {
      case 1:
        this.userId = data.getStringExtra("userid");
        loadProfile();
      }
  }

  @Override
  public void onClick(View v)
  {
    Intent it;
    Bundle b;
    // Taps are matched by view identity. PersonMainTabActivity tab numbers are 3 for attention, 2
    // for fans, 0 for blog (started for result with code 2) and 1 for topic.
    if (v.equals(this.attentionLayout))
    {
      startActivity(PersonMainTabActivity.createIntent(this, this.userId, this.userName, 3));
    }else if (v.equals(this.fansLayout)){
      startActivity(PersonMainTabActivity.createIntent(this, this.userId, this.userName, 2));
    }else if (v.equals(this.blogLayout)){
      startActivityForResult(PersonMainTabActivity.createIntent(this,
        this.userId, this.userName, 0), 2);
    }else if (v.equals(this.topicLayout)){
      startActivity(PersonMainTabActivity.createIntent(this, this.userId, this.userName, 1));
    }else if (v.equals(this.editOrAttentionButton)){
      // The action is chosen by the button's current text, which onCreate, updateActionState and
      // updateAttentionButton set. Follow calls queryArchiveByUser, cancel follow calls
      // queryFeedByUser, remove from blacklist calls queryStatsByUser and add to blacklist calls
      // queryProfileByUser.
      String buttonText = (String) this.editOrAttentionButton.getText();
      if (buttonText.equals(getText(R.string.edit)))
        startActivityForResult(EditInfoActivity.newIntent(this, this.userInfo.profile.userId, this.userInfo.profile.nickname, this.userInfo.signatures, this.userInfo.province, this.userInfo.city, this.userInfo.profile.sex, this.userInfo.profile.midImage), 1);
      else if (buttonText.equals(getText(R.string.mattention))){
        	OlympicService.getInstance().queryArchiveByUser(this.userId, this.callback);
        	showRelationProgress();
      }else if (buttonText.equals(getText(R.string.mCanelAttention))){
    	  	OlympicService.getInstance().queryFeedByUser(this.userId, this.callback);
    	  	showRelationProgress();
      }else if (buttonText.equals(getText(R.string.remove_black_user))){
    	  	OlympicService.getInstance().queryStatsByUser(this.userId, this.callback);
    	  	showRelationProgress();
      }else if (buttonText.equals(getText(R.string.add_black_user))){
    	  	OlympicService.getInstance().queryProfileByUser(this.userId, this.callback);
    	  	showRelationProgress();
      }
    }else if (v.equals(this.layout.leftButton)){
      finish();
    }else if (v.equals(this.layout.rightButton)){
      // In mode 2 this branch reloads the profile.
      if (this.activityType == 2)
        loadProfile();
      else
        startActivity(new Intent(this, MainTabActivity.class));
    }else if (v.equals(this.refreshButton))
    {
      loadProfile();
    }else if (v.equals(this.blogAtmoButton)) {
      // Opens SendblogActivity prefilled with "@nickname " and type 8.
      String nickname = "@" + this.nicknameText.getText().toString() + " ";
      Intent it2 = new Intent(this, SendblogActivity.class);
      Bundle b2 = new Bundle();
      b2.putString("content", nickname);
      b2.putByte("type", (byte)8);
      it2.putExtras(b2);
      startActivity(it2);
    }else if (v.equals(this.messageButton)){
      // A letter can be sent only when isAtt is 3, the state in which updateAttentionButton shows
      // the active message icon.
      if (this.userInfo.isAtt == 3)
      {
       Intent it3 = SendLetterActivity.newIntent(this, userId, userName, 1);
        startActivity(it3);
      }
    }else if (v.equals(this.addBlackButton)){
        OlympicService service = OlympicService.getInstance();
        // Blacklist states 0 and 1 ask for confirmation, and the positive button is handled by
        // PersonalInfoConfirmClickListener. Any other state removes the user from the blacklist
        // directly, as the remove button does.
        if ((this.userInfo.isBlack == 0) || (this.userInfo.isBlack == 1))
        {
          AlertDialog.Builder dialog = new AlertDialog.Builder(this);
          dialog.setTitle(R.string.addBlackTitle).setMessage(R.string.alertContext_addblack).setPositiveButton(R.string.add_black_user, new PersonalInfoConfirmClickListener(this)).setNegativeButton(R.string.cancel, null).show();
        }
        else
        {
        	service.queryStatsByUser(this.userId,this.callback);
        	showRelationProgress();
        }
    }else if (v.equals(this.blackListLayout)){
        String userId = this.userId;
        it = new Intent(this, FriendActivity.class);
        b = new Bundle();
        // FriendActivity is opened with friend_key 3 for this user's blacklist.
        b.putByte("friend_key", (byte)3);
        b.putString("friend_user_id", userId);
        it.putExtras(b);
        startActivity(it);
    }else if (v.equals(this.collectLayout)){
      Intent it1 = TimeLineActivity.buildUserFollowIntent(this, this.userId, this.userName);
      startActivity(it1);
    }else if (v.equals(this.draftBoxLayout)){
      Intent draft = new Intent(this, DraftBoxActivity.class);
      startActivity(draft);
    }
  }
}

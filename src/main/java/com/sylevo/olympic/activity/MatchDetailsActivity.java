/*
 * Shows one match's details and lets the user follow or unfollow it and turn goal notices on or
 * off. onCreate reads the match ids from the intent extras, binds every view and then calls
 * loadMatchDetails, which sends the details request with the callback handler and shows a progress
 * dialog. showMatchDetails fills the odds, score and team rows and rebuilds both teams' event
 * lists from one MatchInfo. onClick reads the match field to decide whether a tap follows or
 * unfollows the match, or adds or cancels goal notices. A "start" extra of "2" hides the follow
 * and notify controls.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.ChannelTime;
import com.sylevo.olympic.model.MatchInfo;
import com.sylevo.olympic.service.OlympicService;
import com.zentarex.common.util.log.AppLog;

/**
 * 比赛详情界面
 */
public class MatchDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Ids copied from the intent extras in onCreate and resent unchanged with every details and
	 * follow request.
	 */
	private String userId;
	/**赔率三个数值*/
	private TextView asiaOdds1,asiaOdds2,asiaOdds3;
	private TextView europeOdds1,europeOdds2,europeOdds3;
	private TextView lotteryOdds1,lotteryOdds2,lotteryOdds3;
	private LinearLayout homeEventsLayout , awayEventsLayout;
	private ScrollView scrollView;
	private RelativeLayout lotteryOddsLayout;
	private TextView lotteryOddsText,homeTeam,score,awayTeam,leagueName,startTime,matchDate; 
	/**
	 * Receives the result of every details request that loadMatchDetails sends.
	 */
	public MessageForwardingHandler callback = new GoalNoticeHandler(this);
	ProgressDialog progressDialog;
	Button attentionButton;
	RadioButton notifyRadio;
	private LinearLayout notifyLayout;
	private TextView notifyText;
	MatchInfo match;
	String matchId; 
	String issue;
	String lotteryId;
	/**
	 * Copy of the "start" extra. The value "2" hides the attention button and the notify row, both
	 * in onCreate and when showMatchDetails redraws.
	 */
	private String startState =null;
	
	/**
	 * 根据time的type，获取不同的图标
	 * @param time
	 * @return 图标
	 */
	private Drawable getEventIcon(ChannelTime time){
		Drawable drawable = null;
		
		// Types "0" to "4" each pick one drawable. Any other type leaves the drawable null, so the
		// event row shows its minute with no icon.
		if(time.type.equals("0"))
			drawable = getResources().getDrawable(R.drawable.jinqiu);
		else if(time.type.equals("1"))
			drawable = getResources().getDrawable(R.drawable.dianqiu);
		else if(time.type.equals("2"))
			drawable = getResources().getDrawable(R.drawable.wulong);
		else if(time.type.equals("3"))
			drawable = getResources().getDrawable(R.drawable.huangpai);
		else if(time.type.equals("4"))
			drawable = getResources().getDrawable(R.drawable.hongpai);
		
		// setCompoundDrawables draws a drawable only within bounds that are already set, so each
		// icon gets its minimum size here.
		if(drawable != null)
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		return drawable;		
	}
	/**
	 * 页面初始化信息
	 */
	private void loadMatchDetails()
	{
		// The request is sent before the dialog opens. The dialog can be cancelled with back, and
		// no cancel listener is attached to it here.
		OlympicService.getInstance().submitWithFourFields(callback, userId, matchId, lotteryId, issue);
		progressDialog = ProgressDialog.show(this, null, "正在获取比赛详情.....");
		progressDialog.setCancelable(true);
	}

	/**
	 * Fills every view from the given match; onClick reads the match field, not this parameter. It
	 * can be called again on refresh, because the event lists are cleared before they are rebuilt.
	 */
	protected final void showMatchDetails(MatchInfo match) {
		// 联赛名
		leagueName.setText(match.leagueName);
		// 比赛时间
		matchDate.setText(match.matchTime);
		// 亚盘赔率
		asiaOdds1.setText(match.remark);
		asiaOdds2.setText(match.note);
		asiaOdds3.setText(match.label);
		// 欧赔赔率
		europeOdds1.setText(match.summary);
		europeOdds2.setText(match.detail);
		europeOdds3.setText(match.comment);
		// 彩金赔率
		if ((!"".equals(match.tag)) && (!"".equals(match.desc)) && (!"".equals(match.extra)))
		{
			// The row appears only when none of tag, desc and extra is the empty string. Since
			// "".equals(null) is false, a null field still counts as filled.
			lotteryOddsLayout.setVisibility(View.VISIBLE);
			lotteryOdds1.setText(match.tag);
			lotteryOdds2.setText(match.desc);
			lotteryOdds3.setText(match.extra);
		} else {
			// If any one of the three values is empty, the whole row is hidden.
			lotteryOddsLayout.setVisibility(View.GONE);
		}
		
		// 主队
		homeTeam.setText(match.home);
		// 比分
		StringBuffer scoreBuffer = (new StringBuffer()).append(match.scoreHost)
				.append("-").append(match.scoreAway);
		// For example, scoreHost 2 and scoreAway 1 give "2-1".
		score.setText(scoreBuffer.toString());
		// 客队
		awayTeam.setText(match.away);
		

		//刷新关注按钮
		if("1".equals(match.isAttention))
		{	
			//如果有关注
			//查询是否开启进球通知
			if("1".equals(match.lotteryTitle))
			{
				// Only this line sets the check. No path in this method clears it, so a check made
				// earlier stays.
				notifyRadio.setChecked(true);
			}
			// For a followed match the attention button is hidden, and the notify row keeps the
			// visibility that onCreate gave it.
			attentionButton.setVisibility(View.GONE);
		}else{
			//没有关注
			if(!"2".equals(startState))
			{
				// For a match not followed, the button comes back only when startState is not "2",
				// as in onCreate.
				attentionButton.setVisibility(View.VISIBLE);
			}
			notifyLayout.setVisibility(View.GONE);			
			attentionButton.setText(R.string.add_to_my_attention);
		
		}
		
		// 主客队赛况
		ChannelTime matchsData[] = match.timeSlots;
		ChannelTime awayMatchsData[] = match.bonusSlots;
		// Both arrays must be non-null, because their lengths are read here and in the loops
		// below.
		AppLog.debug("MatchDetailsActivity", "homeMatchMsgs length:" + matchsData.length);
		AppLog.debug("MatchDetailsActivity", "awayMatchMsgs length:" + awayMatchsData.length);
		
		//主队赛况
		if(homeEventsLayout.getChildCount() > 0)
			homeEventsLayout.removeAllViews();
		// Each event gets one inflated row in the home list; any rows from an earlier call were
		// removed just above, so a refresh replaces the list.
		for(int i = 0; i < matchsData.length; i++){
			ChannelTime time = matchsData[i];
			View singleMatch = LayoutInflater.from(this).inflate(R.layout.matchinfo_player, null);
			TextView timeText = (TextView)singleMatch.findViewById(R.id.textView_matchInfo_time);
			// The minute gets a trailing apostrophe, so mins 45 is shown as "45'".
			StringBuffer timeBuffer = (new StringBuffer()).append(time.mins).append("'");
			Drawable drawable = getEventIcon(time);
			
			timeText.setText(timeBuffer.toString());
			timeText.setCompoundDrawables(drawable, null, null, null);
			TextView playerName = (TextView)singleMatch.findViewById(R.id.textView_matchInfo_player);
			playerName.setText(time.name);
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			
			homeEventsLayout.addView(singleMatch, params);
		}
		//客队赛况
		if(awayEventsLayout.getChildCount() > 0)
			awayEventsLayout.removeAllViews();
		// Builds the away list the same way as the home list, from bonusSlots instead of
		// timeSlots.
		for(int i = 0; i < awayMatchsData.length; i++){
			ChannelTime time = awayMatchsData[i];
			View singleMatch = LayoutInflater.from(this).inflate(R.layout.matchinfo_player, null);
			TextView timeText = (TextView)singleMatch.findViewById(R.id.textView_matchInfo_time);
			StringBuffer timeBuffer = (new StringBuffer()).append(time.mins).append("'");
			Drawable drawable = getEventIcon(time);
			
			timeText.setText(timeBuffer.toString());
			timeText.setCompoundDrawables(drawable, null, null, null);
			TextView playerName = (TextView)singleMatch.findViewById(R.id.textView_matchInfo_player);
			playerName.setText(time.name);
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

			awayEventsLayout.addView(singleMatch, params);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The attention button follows the match when isAttention is "0" and unfollows it for any
		// other value.
		if (v.equals(attentionButton)) {
			//如果关注为0时，即该比赛没有关注时，添加关注
			//否则取消关注
			if("0".equals(match.isAttention))
			{
				OlympicService caiboService = OlympicService.getInstance();
				String accountId = null;
				Category account = CaiboApp.getInstance().getAccount();
				
				// With no account, the fixed id string below is sent in place of an account key.
				if(account != null){
					accountId = account.key;
				}else{
					accountId = "99999999999999999";
				}
				
				// AddAttentionHandler receives the result; the progress dialog opens after the
				// request has been sent.
				caiboService.queryBriefQuad(new AddAttentionHandler(this),accountId,matchId , lotteryId, issue);
				progressDialog = ProgressDialog.show(this, null, "正在添加关注.....");
				progressDialog.setCancelable(true);
			}else{
				OlympicService caiboService = OlympicService.getInstance();
				String accountId = null;
				Category account = CaiboApp.getInstance().getAccount();
				
				if(account != null){
					accountId = account.key;
				}else{
					accountId = "99999999999999999";
				}
				// Unfollowing uses a different service call and CancelAttentionHandler, with the
				// same four values.
				caiboService.submitCountWithFourFields(new CancelAttentionHandler(this),accountId, matchId,lotteryId , issue);
				progressDialog = ProgressDialog.show(this, null, "正在取消关注.....");
				progressDialog.setCancelable(true);
			}
		} else if (v.equals(layout.rightButton)) {
		
			// The refresh button in the title bar sends the same details request again with the
			// stored ids.
			loadMatchDetails();
			
		} else if(v.equals(notifyRadio)){
			//处理进球通知
			Category account = CaiboApp.getInstance().getAccount();
			String accountId = null;
			// Goal notices are cancelled when lotteryTitle is "1" and added otherwise. Either way
			// a request goes out only when the user confirms the dialog, and the listener gets the
			// account id worked out here.
			if(account != null){
				accountId = account.key;
			}else{
				accountId = "99999999999999999";
			}
			//判断是运行是添加进球通知还是取消进球通知
			if ("1".equals(match.lotteryTitle)) {
				//取消
				new AlertDialog.Builder(MatchDetailsActivity.this).setTitle(R.string.main_news)
				.setMessage(R.string.livescore_IsCancel_GoalNotice)
				.setPositiveButton(R.string.ok,new CancelGoalNoticeListener(this,accountId))
				.setNegativeButton(R.string.cancel, null).show();
				
			} else {
				//添加
				new AlertDialog.Builder(MatchDetailsActivity.this).setTitle(R.string.main_news)
				.setMessage(R.string.livescore_IsAdd_GoalNotice)
				.setPositiveButton(R.string.ok,new AddGoalNoticeListener(this,accountId))
				.setNegativeButton(R.string.cancel, null).show();
			}
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.matchdatails);
		
		// The right title button is routed to onClick in this class, where it triggers a refresh.
		setLeftButton((byte)0, R.string.back, backListener);	
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte)0, R.string.matchdetails_refresh, this);		
		setTitle(R.string.matchdetails_matchdetails);

		
		Intent intent =getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras, because getString is called on the bundle without a null
		// check.
		userId = bundle.getString("userId");
		matchId = bundle.getString("matchId");
		lotteryId = bundle.getString("lotteryId");
		issue = bundle.getString("issue");
		startState = bundle.getString("start");
		// The "start" extra must be present, because the next check calls equals on it.
		attentionButton = (Button)findViewById(R.id.matchdetail_havenewglog);
		attentionButton.setOnClickListener(this);
		//判断是否显示关注按钮
		if(startState.equals("2")){
			attentionButton.setVisibility(View.GONE);			
		}
		
		notifyLayout = (LinearLayout)findViewById(R.id.notyify_me_linearlayout);		
		notifyText = (TextView)findViewById(R.id.notify_me_textview);
		notifyRadio = (RadioButton)findViewById(R.id.notify_me_radiobutton);
		notifyRadio.setOnClickListener(this);
		// This check cannot throw on null: a missing value shows the notify row.
		if("2".equals(startState))
		{
			notifyLayout.setVisibility(View.GONE);			
		}else{
			notifyLayout.setVisibility(View.VISIBLE);
			notifyText.setVisibility(View.VISIBLE);
			notifyRadio.setVisibility(View.VISIBLE);
		}
		
		//联赛名称
		leagueName = (TextView) findViewById(R.id.matchdetails_TextView_leagueName);
		startTime = (TextView) findViewById(R.id.matchdetails_TextView_matchstarttimedata);
	
		//比赛开赛时间
		matchDate = (TextView) findViewById(R.id.matchdetails_TextView_matchstarttimedata2);
	
		//亚盘赔率
		asiaOdds1 = (TextView)findViewById(R.id.matchdetails_TextView_asiabetsdatas_1);
		asiaOdds2 = (TextView)findViewById(R.id.matchdetails_TextView_asiabetsdatas_2);
		asiaOdds3 = (TextView)findViewById(R.id.matchdetails_TextView_asiabetsdatas_3);
		
		//欧赔
		europeOdds1 = (TextView)findViewById(R.id.matchdetails_TextView_europeanoddsdata_1);
		europeOdds2 = (TextView)findViewById(R.id.matchdetails_TextView_europeanoddsdata_2);
		europeOdds3 = (TextView)findViewById(R.id.matchdetails_TextView_europeanoddsdata_3);
		//比赛队名
		homeTeam = (TextView)findViewById(R.id.matchdetails_TextView_home);		
		//比分
		score = (TextView)findViewById(R.id.matchdetails_TextView_score);
		//比赛队名
		awayTeam = (TextView)findViewById(R.id.matchdetails_TextView_away);
		
		//彩金
		lotteryOddsLayout = (RelativeLayout)findViewById(R.id.matchLotteryOdds_RelativeLayout);
		lotteryOddsText = (TextView)findViewById(R.id.matchdetails_TextView_matchLotteryOddsDatastr);
		
		lotteryOdds1 = (TextView)findViewById(R.id.matchdetails_TextView_matchLotteryOddsData_1);
		lotteryOdds2 = (TextView)findViewById(R.id.matchdetails_TextView_matchLotteryOddsData_2);
		lotteryOdds3 = (TextView)findViewById(R.id.matchdetails_TextView_matchLotteryOddsData_3);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView_matchinfo);
		//两个布局用来显示比赛详情 ,一个是主队，另外一个是客队
		homeEventsLayout = (LinearLayout)findViewById(R.id.linearLayout_homeScore);
		awayEventsLayout = (LinearLayout)findViewById(R.id.linearLayout_awayScore);
		
		// The request is sent last, after every view is bound, because showMatchDetails writes
		// into those fields.
		loadMatchDetails();
	}
	

}

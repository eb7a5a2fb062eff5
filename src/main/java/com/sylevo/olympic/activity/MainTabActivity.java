/*
 * Hosts the app's five main tabs and drives them from a radio group. onCreate builds one intent
 * per tab, adds the tabs to the TabHost by tag and checks radio_button1, and onCheckedChanged maps
 * each checked radio id to a tab tag. Taps on the radio buttons also record selectedTab, and a
 * repeat tap on radio_button0 refreshes the newest timeline of type 0. onNewIntent routes an
 * incoming action to a tab, the plaza screen or a MessageGroup tab. The back key asks before
 * exiting.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.BackgroundService;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.WithNewIconRadioButton;

public class MainTabActivity extends TabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TabHost tabHost;
    private String userId;
    private String userName;
    /**
     * Stays true until the first "plaza" action; only that first action adds the issencond extra
     * to plazaIntent.
     */
    private boolean firstPlazaOpen = true;
    private Intent plazaIntent;

    /**
     * Builds a tab whose indicator uses the given string and drawable resources and whose content
     * is the given activity intent.
     */
    private TabHost.TabSpec createTabSpec(String tag, int title, int icon, Intent contentIntent) {
        return tabHost.newTabSpec(tag).setIndicator(this.getString(title), this.getResources().getDrawable(icon))
                .setContent(contentIntent);
    }

    private Intent homeIntent;
    private Intent newsIntent;
    private WithNewIconRadioButton qinghaiWeiboRadio;

    private WithNewIconRadioButton weiboRadio;
    private WithNewIconRadioButton settingRadio;
    private WithNewIconRadioButton scoreRadio;
    private WithNewIconRadioButton lotteryRadio;
    private Intent scoreIntent;
    private Intent lotteryIntent;
    private Intent moreIntent;
    private RadioGroup tabRadioGroup;
    /**
     * Static, so the last tapped tab is shared by every instance and outlives one activity within
     * the process; it starts at 0.
     */
    private static int selectedTab = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed and replaced by a confirm dialog. The key-up and
        // all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.confirm_exit)).setPositiveButton(R.string.ok,
                    new MainTabExitListener(this)).setNegativeButton(R.string.cancel, new MainTabNoopListener(this))
                    .show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than checkedId. Each radio id is paired with a tab
        // tag; for example, radio_button1 goes to qinghaiweibo_tab, which holds homeIntent.
        switch (group.getCheckedRadioButtonId()) {
        case R.id.radio_button0:
            tabHost.setCurrentTabByTag("weibo_tab");
            break;
        case R.id.radio_button5:
            tabHost.setCurrentTabByTag("lottery_tab");
            break;
        case R.id.radio_button1:
            tabHost.setCurrentTabByTag("qinghaiweibo_tab");
            break;
        case R.id.radio_button2:
            tabHost.setCurrentTabByTag("score_tab");
            break;
        case R.id.radio_button3:
            tabHost.setCurrentTabByTag("search_tab");
            break;
        case R.id.radio_button4:
            tabHost.setCurrentTabByTag("setting_tab");
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.radio_button0:
            ActivityStack ais = ActivityStack.getInstance();
            TimeLineActivity tla = null;
            // Scans ActivityStack from the newest entry down and takes the first TimeLineActivity
            // whose timelineType is 0.
            for (int i = ais.activities.size() - 1; i >= 0; i--) {
                Activity ai = (Activity) ais.activities.get(i);
                if (ai instanceof TimeLineActivity) {
                    if (((TimeLineActivity) ai).timelineType == 0) {
                        tla = (TimeLineActivity) ais.activities.get(i);
                        break;
                    }
                }
            }
            // A refresh happens only when tab 0 was already the last one tapped, so a tap that
            // only records the switch leaves the timeline alone.
            if (tla != null && selectedTab == 0) {
                tla.onRefresh();
            }
            selectedTab = 0;
            break;
        case R.id.radio_button5:
            selectedTab = 5;
            break;
        case R.id.radio_button1:
            selectedTab = 1;
            break;
        case R.id.radio_button2:
            selectedTab = 2;
            break;
        case R.id.radio_button4:
            selectedTab = 4;
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maintabs);
        Category caiboAccount = CaiboApp.getInstance().getAccount();
        // userId and userName are read once here and later passed to a new MessageGroup in
        // onNewIntent.
        userId = caiboAccount.key;
        userName = caiboAccount.title;
        homeIntent = TimeLineActivity.buildWatchIntent(this);
        newsIntent = TimeLineActivity.buildWeiboIntent(this);
        scoreIntent = new Intent(this, ScoreLiveHallActivity.class);
        // SWITCHCODE "1" or "2" swaps the lottery tab's content to the forecast timeline and later
        // relabels two radio buttons.
        boolean issuePub = CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("1")
                || CaiboApp.getInstance().getString(R.string.SWITCHCODE).equals("2");
        if (issuePub) {
            lotteryIntent = TimeLineActivity.buildForecastIntent(this);
        } else {
            lotteryIntent = TimeLineActivity.buildLotteryIntent(this);
        }

        moreIntent = new Intent(this, MoreItemsActivity.class);

        // This local variable shadows the field. The field is set from the same view id further
        // down, and onNewIntent depends on that field.
        RadioGroup tabRadioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
        weiboRadio = (WithNewIconRadioButton) this.findViewById(R.id.radio_button0);
        qinghaiWeiboRadio = (WithNewIconRadioButton) this.findViewById(R.id.radio_button1);
        scoreRadio = (WithNewIconRadioButton) this.findViewById(R.id.radio_button2);
        settingRadio = (WithNewIconRadioButton) this.findViewById(R.id.radio_button4);
        lotteryRadio = (WithNewIconRadioButton) this.findViewById(R.id.radio_button5);

        if (issuePub) {
            lotteryRadio.setText(R.string.matches);
            qinghaiWeiboRadio.setText(R.string.focus);
        }

        tabRadioGroup.setOnCheckedChangeListener(this);
        weiboRadio.clearNew();
        weiboRadio.setOnClickListener(this);
        qinghaiWeiboRadio.setOnClickListener(this);
        scoreRadio.setOnClickListener(this);
        settingRadio.setOnClickListener(this);
        lotteryRadio.setOnClickListener(this);
        tabHost = this.getTabHost();

        TabHost mTabHost = this.tabHost;
        // These tab tags must match the ones in onCheckedChanged. qinghaiweibo_tab carries
        // homeIntent and weibo_tab carries newsIntent.
        mTabHost.addTab(this.createTabSpec("qinghaiweibo_tab", R.string.main_home, R.drawable.icon_1_n, homeIntent));
        mTabHost.addTab(this.createTabSpec("weibo_tab", R.string.main_news, R.drawable.icon_2_n, newsIntent));
        mTabHost.addTab(this.createTabSpec("score_tab", R.string.main_plaza, R.drawable.icon_4_n, scoreIntent));
        mTabHost.addTab(this.createTabSpec("lottery_tab", R.string.main_lottery, R.drawable.icon_3_n, lotteryIntent));
        mTabHost.addTab(this.createTabSpec("setting_tab", R.string.more, R.drawable.icon_5_n, moreIntent));
        this.tabRadioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
        // Checking radio_button1 goes through onCheckedChanged and opens qinghaiweibo_tab first.
        // selectedTab is not changed by this, since only clicks set it.
        this.tabRadioGroup.check(R.id.radio_button1);

        Intent srv = new Intent(this, BackgroundService.class);
        // BackgroundService is started on every onCreate of this activity.
        startService(srv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CaiboApp ca = CaiboApp.getInstance();
        // Each handler is read back from its radio button's tag. The ids 8, 11, 12 and 8 are
        // passed as they stand, with weiboRadio and lotteryRadio both under 8.
        ca.removeListener(8, (Handler) weiboRadio.getTag());
        ca.removeListener(11, (Handler) qinghaiWeiboRadio.getTag());
        ca.removeListener(12, (Handler) scoreRadio.getTag());
        ca.removeListener(8, (Handler) lotteryRadio.getTag());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // An intent with a null action is ignored.
        if (action != null) {
            if ("home_list".equals(action)) {
                tabRadioGroup.check(R.id.radio_button1);
            } else if ("plaza".equals(action)) {
                // Both branches call showSecondScreen on a PlazaActivity found in ActivityStack.
                // The first plaza action also puts issencond=true on plazaIntent when it exists,
                // then clears firstPlazaOpen.
                if (firstPlazaOpen) {
                    AppLog.log("MainTabActivity", "action is" + action);
                    Bundle b = new Bundle();
                    b.putString("issencond", "true");
                    if (plazaIntent != null) {
                        plazaIntent.putExtras(b);
                    }
                    PlazaActivity pa = ActivityStack.getInstance().getPlazaActivity();
                    if (pa != null) {
                        AppLog.log("MainTabActivity", "plazaActivity is not null");
                        pa.showSecondScreen();
                    }
                    firstPlazaOpen = false;
                } else {
                    PlazaActivity pa = ActivityStack.getInstance().getPlazaActivity();
                    if (pa != null) {
                        AppLog.log("MainTabActivity", "plazaActivity is not null");
                        pa.showSecondScreen();
                    }
                }
                // Every plaza action ends on radio_button2, which selects score_tab.
                tabRadioGroup.check(R.id.radio_button2);
            } else {
                tabRadioGroup.check(R.id.radio_button1);
                // Any other action selects the home tab. It then starts MessageGroup with the user
                // id and name when none is on ActivityStack, or switches an existing one to the
                // byte matching the action. An unlisted action only changes the tab.
                MessageGroup msg = ActivityStack.getInstance().getMessageGroup();
                if (msg == null) {
                    Intent messageIntent = new Intent(this, MessageGroup.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", userId);
                    bundle.putString("username", userName);
                    messageIntent.putExtras(bundle);
                    startActivity(messageIntent);
                } else if (action.equals("atme_list")) {
                    msg.checkTab((byte) 4);
                } else if (action.equals("comment_list")) {
                    msg.checkTab((byte) 5);
                } else if (action.equals("mail_list")) {
                    msg.checkTab((byte) 3);
                } else if (action.equals("notification_list")) {
                    msg.checkTab((byte) 21);
                } else if (action.equals("awoke_list")) {
                    msg.checkTab((byte) 65);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // setPendingFlag runs on every pause, after the superclass call.
        CaiboApp ao = (CaiboApp) getApplication();
        ao.setPendingFlag();
    }

}

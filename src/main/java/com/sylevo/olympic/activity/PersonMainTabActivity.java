/*
 * Hosts a user's four tabs (mblog, topic, fans and attent) inside a TabActivity whose tabs are
 * switched by four radio buttons. createIntent packs the user id, name and a starting index.
 * onCreate builds one intent per tab, setupTabs adds them with the chosen tab first, and checking
 * the matching radio button makes onCheckedChanged select that tab by its tag. Tags, not
 * positions, link the buttons to tabs, so the reordering in setupTabs does not break the mapping.
 */
package com.sylevo.olympic.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.sylevo.olympic.R;

public class PersonMainTabActivity extends TabActivity implements
        CompoundButton.OnCheckedChangeListener {
    private TabHost tabHost;

    private Intent topicIntent, mblogIntent, fansIntent, attentIntent;

    private String userId;
    private String userName;

    public static Intent createIntent(Context context, String userId,
            String userName, int activity) {
        Intent intent = new Intent(context, PersonMainTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("user_name", userName);
        // activity is cast to a byte, so values outside -128..127 wrap; for example 258 becomes 2.
        // onCreate reads it back with getByte.
        bundle.putByte("activity", (byte) activity);
        intent.putExtras(bundle);
        return intent;
    }

    private TabHost.TabSpec createTabSpec(String tabId, int label, int icon,
            Intent content) {
        return tabHost.newTabSpec(tabId)
                .setIndicator(getString(label), getResources().getDrawable(icon)).setContent(content);
    }

    private void setupTabs(int activity) {
        tabHost = getTabHost();
        TabHost.TabSpec[] tabSpecs = new TabHost.TabSpec[] {
                createTabSpec("mblog_tab", R.string.mblog,
                        R.drawable.icon_person_blog, mblogIntent),
                createTabSpec("topic_tab", R.string.mtopic,
                        R.drawable.icon_person_topic, topicIntent),
                createTabSpec("fans_tab", R.string.mfans,
                        R.drawable.icon_person_fans, fansIntent),
                createTabSpec("attent_tab", R.string.mattention,
                        R.drawable.icon_person_atten, attentIntent), };
        // 将选定项放在第一位
        TabHost.TabSpec temp = tabSpecs[0];
        // Indices 1 to 3 swap that tab with the first one, so for activity 2 the added order
        // becomes fans, topic, mblog, attent. 0 and any other value keep the default order.
        switch (activity) {
        case 1:
            tabSpecs[0] = tabSpecs[1];
            tabSpecs[1] = temp;
            break;
        case 2:
            tabSpecs[0] = tabSpecs[2];
            tabSpecs[2] = temp;
            break;
        case 3:
            tabSpecs[0] = tabSpecs[3];
            tabSpecs[3] = temp;
            break;
        default:
            // do nothing
        }
        // TabHost makes the first added tab current, so the swap decides which tab shows before
        // any radio button is checked.
        for (TabHost.TabSpec spec : tabSpecs) {
            tabHost.addTab(spec);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView for the feature to
        // take effect.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The intent must carry extras, as createIntent provides; otherwise getExtras returns null
        // and the next line throws.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("user_id");
        userName = bundle.getString("user_name");
        int activity = bundle.getByte("activity");

        this.setContentView(R.layout.person_maintabs);
        // 初始化各标签页的Intent
        mblogIntent = TimeLineActivity.buildUserIntent(this, userId, userName);
        topicIntent = TimeLineActivity.buildMTopicIntent(this, userId);
        fansIntent = new Intent(this, FriendActivity.class);
        Bundle fansBundle = new Bundle();
        // The fans tab passes friend_key 1 and the attent tab friend_key 2, both with the same
        // user id.
        fansBundle.putByte("friend_key", (byte) 1);
        fansBundle.putString("friend_user_id", userId);
        fansIntent.putExtras(fansBundle);
        attentIntent = new Intent(this, FriendActivity.class);
        Bundle attentBundle = new Bundle();
        attentBundle.putByte("friend_key", (byte) 2);
        attentBundle.putString("friend_user_id", userId);
        attentIntent.putExtras(attentBundle);
        // 设置4个标签
        final RadioButton radio_button0 = (RadioButton) findViewById(R.id.person_radio_button0);
        final RadioButton radio_button1 = (RadioButton) findViewById(R.id.person_radio_button1);
        final RadioButton radio_button2 = (RadioButton) findViewById(R.id.person_radio_button2);
        final RadioButton radio_button3 = (RadioButton) findViewById(R.id.person_radio_button3);
        radio_button0.setOnCheckedChangeListener(this);
        radio_button1.setOnCheckedChangeListener(this);
        radio_button2.setOnCheckedChangeListener(this);
        radio_button3.setOnCheckedChangeListener(this);
        // 初始化tabhost，动态加入四个tab
        this.setupTabs(activity);
        // 设置默认的radiobutton的状态
        RadioButton temp = null;
        // Checking a radio button fires onCheckedChanged, which selects the tab by tag. An
        // activity outside 0..3 checks none and leaves the first added tab current.
        switch (activity) {
        case 0:
            temp = radio_button0;
            break;
        case 1:
            temp = radio_button1;
            break;
        case 2:
            temp = radio_button2;
            break;
        case 3:
            temp = radio_button3;
            break;
        default:
            // do nothing
        }
        if (temp != null) {
            temp.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the call for a button being unchecked is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
            case R.id.person_radio_button0:
                this.tabHost.setCurrentTabByTag("mblog_tab");
                break;
            case R.id.person_radio_button1:
                this.tabHost.setCurrentTabByTag("topic_tab");
                break;
            case R.id.person_radio_button2:
                this.tabHost.setCurrentTabByTag("fans_tab");
                break;
            case R.id.person_radio_button3:
                this.tabHost.setCurrentTabByTag("attent_tab");
                break;
            default:
                // do nothing
            }
        }
    }
}

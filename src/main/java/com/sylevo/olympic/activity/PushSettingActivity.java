/*
 * Edits six push-notification switches and a start and end time. Each switch is a row layout with
 * a checkbox; its state is stored in SettingsStore under a short key and mirrored into settingsMap
 * as "1" or "0". Tapping a row or a checkbox updates both the store and the map. The right title
 * button submits the map with the account key through OlympicService and closes the screen. Times
 * default to 00:00 and 23:00 when none is stored, and each time field opens a TimeSettingListener.
 */
package com.sylevo.olympic.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.service.OlympicService;

import java.util.HashMap;

public class PushSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Tappable rows. Each row toggles the checkbox of the same name in onClick.
     */
    private RelativeLayout zhongjiangLayout;
    private RelativeLayout daletouLayout;
    private RelativeLayout pailiesanLayout;
    private RelativeLayout qixingcaiLayout;
    private RelativeLayout twentytwochooseFiveLayout;
    private RelativeLayout shengfuLayout;

    /**
     * Checkboxes whose checked state is written under keys "zj", "dltkj", "pskj", "qxckj", "eekj"
     * and "zckj", in field order.
     */
    private CheckBox zhongjiangCheckBox;
    private CheckBox daletouCheckBox;
    private CheckBox pailiesanCheckBox;
    private CheckBox qixingcaiCheckBox;
    private CheckBox twentytwochooseFiveCheckBox;
    private CheckBox shengfuCheckBox;

    /**
     * Raw map from setting key to "1" or "0". It is filled for all six keys in onCreate, so a
     * submit without any change still sends the full set.
     */
    private HashMap settingsMap;

    private TextView startTimeView;
    private TextView endTimeView;

    private Button checkButton;
    private Button backButton;


    /**
     * Id returned by submitWithParamMap for the last submit.
     */
    short requestId;

    ProgressDialog progressDialog;

    /**
     * Handler passed to OlympicService with the submit request.
     */
    public MessageForwardingHandler callback = new PushSettingHandler(this);


    /**
     * Left-pads single-digit values with a zero: 7 gives "07", while 23 and -5 stay "23" and "-5"
     * because they already have two characters.
     */
    static String formatTwoDigits(int a) {
        String aa = a + "";
        if (aa.length() == 1) {
            aa = "0" + aa;
        }
        return aa;
    }

    /**
     * Writes the new state to SettingsStore, then reads it back to set the map value. The map
     * therefore always shows what the store holds.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(zhongjiangCheckBox)) {
            SettingsStore.putBoolean(PushSettingActivity.this, "zj", isChecked);
            settingsMap.put("zj", SettingsStore.getBoolean2(this, "zj") == true ? "1" : "0");
        } else if (buttonView.equals(daletouCheckBox)) {
            SettingsStore.putBoolean(PushSettingActivity.this, "dltkj", isChecked);
            settingsMap.put("dltkj", SettingsStore.getBoolean2(this, "dltkj") == true ? "1" : "0");
        } else if (buttonView.equals(pailiesanCheckBox)) {
            SettingsStore.putBoolean(PushSettingActivity.this, "pskj", isChecked);
            settingsMap.put("pskj", SettingsStore.getBoolean2(this, "pskj") == true ? "1" : "0");
        } else if (buttonView.equals(qixingcaiCheckBox)) {
            SettingsStore.putBoolean(PushSettingActivity.this, "qxckj", isChecked);
            settingsMap.put("qxckj", SettingsStore.getBoolean2(this, "qxckj") == true ? "1" : "0");
        } else if (buttonView.equals(twentytwochooseFiveCheckBox)) {
            SettingsStore.putBoolean(PushSettingActivity.this, "eekj", isChecked);
            settingsMap.put("eekj", SettingsStore.getBoolean2(this, "eekj") == true ? "1" : "0");
        } else if (buttonView.equals(shengfuCheckBox)) {
            SettingsStore.putBoolean(PushSettingActivity.this, "zckj", isChecked);
            settingsMap.put("zckj", SettingsStore.getBoolean2(this, "zckj") == true ? "1" : "0");
        }
    }


    /**
     * Row taps flip their checkbox. setChecked fires onCheckedChanged, which already stores the
     * value, so the explicit write here repeats it with the same value.
     */
    public void onClick(View view) {
        if (view.equals(this.zhongjiangLayout)) {
            zhongjiangCheckBox.setChecked(zhongjiangCheckBox.isChecked() ? false : true);
            SettingsStore.putBoolean(PushSettingActivity.this, "zj", zhongjiangCheckBox.isChecked());
            settingsMap.put("zj", SettingsStore.getBoolean2(this, "zj") == true ? "1" : "0");
        } else if (view.equals(daletouLayout)) {
            daletouCheckBox.setChecked(daletouCheckBox.isChecked() ? false : true);
            SettingsStore.putBoolean(PushSettingActivity.this, "dltkj", daletouCheckBox.isChecked());
            settingsMap.put("dltkj", SettingsStore.getBoolean2(this, "dltkj") == true ? "1" : "0");
        } else if (view.equals(pailiesanLayout)) {
            pailiesanCheckBox.setChecked(pailiesanCheckBox.isChecked() ? false : true);
            SettingsStore.putBoolean(PushSettingActivity.this, "pskj", pailiesanCheckBox.isChecked());
            settingsMap.put("pskj", SettingsStore.getBoolean2(this, "pskj") == true ? "1" : "0");
        } else if (view.equals(qixingcaiLayout)) {
            qixingcaiCheckBox.setChecked(qixingcaiCheckBox.isChecked() ? false : true);
            SettingsStore.putBoolean(PushSettingActivity.this, "qxckj", qixingcaiCheckBox.isChecked());
            settingsMap.put("qxckj", SettingsStore.getBoolean2(this, "qxckj") == true ? "1" : "0");
        } else if (view.equals(twentytwochooseFiveLayout)) {
            twentytwochooseFiveCheckBox.setChecked(twentytwochooseFiveCheckBox.isChecked() ? false : true);
            SettingsStore.putBoolean(PushSettingActivity.this, "eekj", twentytwochooseFiveCheckBox.isChecked());
            settingsMap.put("eekj", SettingsStore.getBoolean2(this, "eekj") == true ? "1" : "0");
        } else if (view.equals(shengfuLayout)) {
            shengfuCheckBox.setChecked(shengfuCheckBox.isChecked() ? false : true);
            SettingsStore.putBoolean(PushSettingActivity.this, "zckj", shengfuCheckBox.isChecked());
            settingsMap.put("zckj", SettingsStore.getBoolean2(this, "zckj") == true ? "1" : "0");
        } else if (view.equals(layout.rightButton)) {
            // With no logged-in account, a fixed fallback string is sent as the account.
            Category type = CaiboApp.getInstance().getAccount();
            String account = type != null ? type.key : "99999999999999999";
            // Sends the whole map and finishes at once without waiting for the callback.
            requestId = OlympicService.getInstance().submitWithParamMap(callback, account, settingsMap);
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setLeftButton((byte) 0, R.string.back, this.backListener);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
        this.setRightButton((byte) 0, R.string.finish, this);
        setContentView(R.layout.send_notice_setting);
        // Must exist before the listeners and the setChecked calls below. setChecked triggers
        // onCheckedChanged, which puts into this map.
        settingsMap = new HashMap();
        zhongjiangLayout = (RelativeLayout) findViewById(R.id.zhongjiangRelativeLayout);
        daletouLayout = (RelativeLayout) findViewById(R.id.daletouRelativeLayout);
        pailiesanLayout = (RelativeLayout) findViewById(R.id.pailiesanRelativeLayout);
        qixingcaiLayout = (RelativeLayout) findViewById(R.id.qixingcaiRelativeLayout);
        twentytwochooseFiveLayout = (RelativeLayout) findViewById(R.id.twentytwochoosefiveRelativeLayout);
        shengfuLayout = (RelativeLayout) findViewById(R.id.shengfuRelativeLayout);

        zhongjiangCheckBox = (CheckBox) findViewById(R.id.zhongjiangCheckBox);
        daletouCheckBox = (CheckBox) findViewById(R.id.daletouCheckBox);
        pailiesanCheckBox = (CheckBox) findViewById(R.id.pailiesanCheckBox);
        qixingcaiCheckBox = (CheckBox) findViewById(R.id.qixingcaiCheckBox);
        twentytwochooseFiveCheckBox = (CheckBox) findViewById(R.id.twentytwochoosefiveCheckBox);
        shengfuCheckBox = (CheckBox) findViewById(R.id.shengfuCheckBox);

        // Both the rows and the checkboxes are wired to this activity, so either can change a
        // setting.
        zhongjiangLayout.setOnClickListener(this);
        daletouLayout.setOnClickListener(this);
        pailiesanLayout.setOnClickListener(this);
        qixingcaiLayout.setOnClickListener(this);
        twentytwochooseFiveLayout.setOnClickListener(this);
        shengfuLayout.setOnClickListener(this);
        zhongjiangCheckBox.setOnCheckedChangeListener(this);
        daletouCheckBox.setOnCheckedChangeListener(this);
        pailiesanCheckBox.setOnCheckedChangeListener(this);
        qixingcaiCheckBox.setOnCheckedChangeListener(this);
        twentytwochooseFiveCheckBox.setOnCheckedChangeListener(this);
        shengfuCheckBox.setOnCheckedChangeListener(this);


        // Restores each checkbox and seeds its map entry from the stored boolean. Restoring also
        // fires onCheckedChanged, which writes the same value back.
        zhongjiangCheckBox.setChecked(SettingsStore.getBoolean2(this, "zj") == true);
        settingsMap.put("zj", SettingsStore.getBoolean2(this, "zj") == true ? "1" : "0");
        daletouCheckBox.setChecked(SettingsStore.getBoolean2(this, "dltkj") == true);
        settingsMap.put("dltkj", SettingsStore.getBoolean2(this, "dltkj") == true ? "1" : "0");
        pailiesanCheckBox.setChecked(SettingsStore.getBoolean2(this, "pskj") == true);
        settingsMap.put("pskj", SettingsStore.getBoolean2(this, "pskj") == true ? "1" : "0");
        qixingcaiCheckBox.setChecked(SettingsStore.getBoolean2(this, "qxckj") == true);
        settingsMap.put("qxckj", SettingsStore.getBoolean2(this, "qxckj") == true ? "1" : "0");
        twentytwochooseFiveCheckBox.setChecked(SettingsStore.getBoolean2(this, "eekj") == true);
        settingsMap.put("eekj", SettingsStore.getBoolean2(this, "eekj") == true ? "1" : "0");
        shengfuCheckBox.setChecked(SettingsStore.getBoolean2(this, "zckj") == true);
        settingsMap.put("zckj", SettingsStore.getBoolean2(this, "zckj") == true ? "1" : "0");


        startTimeView = (TextView) findViewById(R.id.startTime);
        endTimeView = (TextView) findViewById(R.id.endTime);

        String startTime = SettingsStore.getString2(this, "StartTime");
        String endTime = SettingsStore.getString2(this, "EndTime");

        // No stored start time gives "00:00".
        if (startTime == null) {
            String aa = formatTwoDigits(0);
            String bb = formatTwoDigits(0);

            startTime = aa + ":" + bb;
        }

        // No stored end time gives "23:00".
        if (endTime == null) {
            String aa = formatTwoDigits(23);
            String bb = formatTwoDigits(0);

            endTime = aa + ":" + bb;
        }

        startTimeView.setText(startTime);

        // Index 0 marks the start-time field. The listener gets the field and the current text.
        startTimeView.setOnClickListener(new TimeSettingListener(this, startTimeView, startTime, 0));

        endTimeView.setText(endTime);
        // Index 1 marks the end-time field.
        endTimeView.setOnClickListener(new TimeSettingListener(this, endTimeView, endTime, 1));


        checkButton = (Button) findViewById(R.id.checkButton);
        // Separate check button with its own listener, apart from the title-bar submit.
        checkButton.setOnClickListener(new PushCheckClickListener(this));

        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new NoOpClickListener3(this));

    }


}

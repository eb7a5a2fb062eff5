/*
 * Settings screen that maps row taps and checkbox changes onto stored preferences through
 * SettingsStore. Each of the zj, dltkj, pskj, qxckj, eekj and zckj switches is written to the
 * store and then mirrored into settingsMap as "1" or "0". The mirrored value is read back from the
 * store rather than taken from the click. Other rows open push settings, open a message-alert
 * choice dialog, or ask to clear cached images or search history. onCreate restores the image
 * quality and warning tone from the store.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
		
	private RadioGroup qualityGroup;
    private RadioButton highRadio;
    private RadioButton middleRadio;
    private RadioButton lowRadio;
    
    private RelativeLayout warningToneLayout;
    private RelativeLayout sendNoticeLayout;
    private RelativeLayout messageAlertLayout;
    private RelativeLayout clearImageLayout;
    private RelativeLayout clearSearchLayout;
    
    private CheckBox toneSwitch;
    
    private RelativeLayout zjLayout;
    private RelativeLayout dltkjLayout;
    private RelativeLayout pskjLayout;
    private RelativeLayout qxckjLayout;
    
    private RelativeLayout eekjLayout;
    private RelativeLayout zckjLayout;

	private CheckBox zjCheckBox;
	private CheckBox dltkjCheckBox;
	private CheckBox pskjCheckBox;
	private CheckBox qxckjCheckBox;
	
	private CheckBox eeCheckBox;
	private CheckBox zcCheckBox;
	
	/**
	 * Mirror of the switch states, keyed like the store, with "1" for on and "0" for off.
	 */
	private HashMap settingsMap;
    
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
    	if (compoundbutton.equals(zjCheckBox)) {
			SettingsStore.putBoolean(this, "zj", flag);
			settingsMap.put("zj", SettingsStore.getBoolean2(this, "zj") ? "1" : "0");
		}else if (compoundbutton.equals(dltkjCheckBox)) {
			SettingsStore.putBoolean(this, "dltkj", flag);
			settingsMap.put("dltkj", SettingsStore.getBoolean2(this, "dltkj") ? "1" : "0");
		}else if (compoundbutton.equals(pskjCheckBox)) {
			SettingsStore.putBoolean(this, "pskj", flag);
			settingsMap.put("pskj", SettingsStore.getBoolean2(this, "pskj") ? "1" : "0");
		}else if (compoundbutton.equals(qxckjCheckBox)) {
			SettingsStore.putBoolean(this, "qxckj", flag);
			settingsMap.put("qxckj", SettingsStore.getBoolean2(this, "qxckj") ? "1" : "0");
		}else if (compoundbutton.equals(eeCheckBox)) {
			SettingsStore.putBoolean(this, "eekj", flag);
			settingsMap.put("eekj", SettingsStore.getBoolean2(this, "eekj") ? "1" : "0");
        }else if (compoundbutton.equals(zcCheckBox)) {
			SettingsStore.putBoolean(this, "zckj", flag);
			settingsMap.put("zckj", SettingsStore.getBoolean2(this, "zckj") ? "1" : "0");
        }
    	
    }

	@Override
	public void onClick(View view) {
		// The warning tone is saved here, when leaving through the back button, from the current
		// state of toneSwitch.
		if (view.equals(layout.leftButton)) {
			SettingsStore.putBoolean(this, "WarningTone", toneSwitch.isChecked());
			finish();
		} else if (view.equals(warningToneLayout)) {
			// Tapping the tone row only flips the box; nothing is stored until the back-button
			// branch runs.
			toneSwitch.setChecked(!toneSwitch.isChecked());
		} else if (view.equals(sendNoticeLayout)) {
			startActivity(new Intent(this, PushSettingActivity.class));
		}  else if (view.equals(messageAlertLayout)) {
			// -1 is treated as no stored choice: it becomes 1, is saved, and that item is
			// preselected in the single-choice list.
			int choice = SettingsStore.getInt2(this, "mMessageAlert");
			if (choice == -1) {
				choice = 1;
				SettingsStore.putInt(this, "mMessageAlert", choice);
			}

			new AlertDialog.Builder(this).setSingleChoiceItems(
							R.array.message_setting_chioce_item, choice, new MessageAlertListener(this)).setNegativeButton(
							R.string.cancel, null).show();
		} else if (view.equals(clearImageLayout)) {
			// Both clear actions ask for confirmation first; the work happens in the
			// positive-button listener, and cancel just closes the dialog.
			new AlertDialog.Builder(this).setMessage(R.string.clean_image_context).setPositiveButton(R.string.ok,
							new ClearCacheListener(this)).setNegativeButton(R.string.cancel, null).show();
		} else if (view.equals(clearSearchLayout)) {
			new AlertDialog.Builder(this).setMessage(R.string.clean_search_history_context).setPositiveButton(R.string.ok,
						new ClearSearchHistoryListener(this)).setNegativeButton(R.string.cancel, null).show();
		} else if (view.equals(zjLayout)) {
			// A row tap flips its box, then stores and mirrors the new state itself. If the box
			// also reports to onCheckedChanged, the same value is written twice with the same
			// result.
			zjCheckBox.setChecked(!zjCheckBox.isChecked());
			SettingsStore.putBoolean(this, "zj", zjCheckBox.isChecked());
			settingsMap.put("zj", SettingsStore.getBoolean2(this, "zj") ? "1" : "0");
		} else if (view.equals(dltkjLayout)) {
			dltkjCheckBox.setChecked(!dltkjCheckBox.isChecked());
			SettingsStore.putBoolean(this, "dltkj", dltkjCheckBox.isChecked());
			settingsMap.put("dltkj", SettingsStore.getBoolean2(this, "dltkj") ? "1" : "0");
		} else if (view.equals(pskjLayout)) {
			pskjCheckBox.setChecked(!pskjCheckBox.isChecked());
			SettingsStore.putBoolean(this, "pskj", pskjCheckBox.isChecked());
			settingsMap.put("pskj", SettingsStore.getBoolean2(this, "pskj") ? "1" : "0");
		} else if (view.equals(qxckjLayout)) {
			qxckjCheckBox.setChecked(!qxckjCheckBox.isChecked());
			SettingsStore.putBoolean(this, "qxckj", qxckjCheckBox.isChecked());
			settingsMap.put("qxckj", SettingsStore.getBoolean2(this, "qxckj") ? "1" : "0");
		} else if (view.equals(eekjLayout)) {
			eeCheckBox.setChecked(!eeCheckBox.isChecked());
			SettingsStore.putBoolean(this, "eekj", eeCheckBox.isChecked());
			settingsMap.put("eekj", SettingsStore.getBoolean2(this, "eekj") ? "1" : "0");
        } else if (view.equals(zckjLayout)) {
        	zcCheckBox.setChecked(!zcCheckBox.isChecked());
			SettingsStore.putBoolean(this, "zckj", zcCheckBox.isChecked());
			settingsMap.put("zckj", SettingsStore.getBoolean2(this, "zckj") ? "1" : "0");
        }
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting);
		
		// The back button reports to this activity's onClick, which is why onClick checks
		// layout.leftButton.
		setLeftButton((byte) 0, R.string.back, this);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		setRightButton((byte) 2, -1, this);
		setTitle(R.string.set_title);
		
		qualityGroup = (RadioGroup)findViewById(R.id.qualityRadioGroup);
		// qualityListener is a field initializer, so it already exists when onCreate runs.
		qualityGroup.setOnCheckedChangeListener(qualityListener);
		
		highRadio = (RadioButton)findViewById(R.id.high);
		middleRadio = (RadioButton)findViewById(R.id.middle);
		lowRadio = (RadioButton)findViewById(R.id.low);
		
		warningToneLayout = (RelativeLayout) findViewById(R.id.warningToneRelativeLayout);
		toneSwitch = (CheckBox)findViewById(R.id.tone_on_off_choice);
	    
	    sendNoticeLayout = (RelativeLayout)findViewById(R.id.SendNoticRelativeLayout);
	    
	    messageAlertLayout = (RelativeLayout)findViewById(R.id.MessageAlertRelativeLayout);
	    
	    clearImageLayout = (RelativeLayout)findViewById(R.id.ClearImageRelativeLayout);
	    
	    clearSearchLayout = (RelativeLayout)findViewById(R.id.CleanSearchHistoryRelativeLayout);
	    
	    CaiboApp caiboApp = CaiboApp.getInstance();
	    // When SWITCHCODE is "1" or "2", the push-notice and message-alert rows are hidden and
	    // cannot be tapped.
	    if(caiboApp.getString(R.string.SWITCHCODE).equals("1") || caiboApp.getString(R.string.SWITCHCODE).equals("2") ){
	    	sendNoticeLayout.setVisibility(View.GONE);
	    	messageAlertLayout.setVisibility(View.GONE);
	    }
	    
	    warningToneLayout.setOnClickListener(this);
	    sendNoticeLayout.setOnClickListener(this);
	    messageAlertLayout.setOnClickListener(this);
	    clearImageLayout.setOnClickListener(this);
	    clearSearchLayout.setOnClickListener(this);
	    
	    String imageQualityStr = SettingsStore.getString2(this,"ImagedefauQualityStr");
		// A missing value checks high, and "middle_image" and "loe_image" check the others. Any
		// other stored string leaves no button checked.
		if(imageQualityStr == null || imageQualityStr.equals("high_image")){
	    	highRadio.setChecked(true);
	    }else if(imageQualityStr.equals("middle_image")){
	    	middleRadio.setChecked(true);
	    }else if(imageQualityStr.equals("loe_image")){
	    	lowRadio.setChecked(true);
	    }
		
	    boolean isWarningTone = SettingsStore.getBoolean2(this, "WarningTone");
	    // Setting the box here does not write the store; in this class the value is saved again
	    // only from the back-button branch.
	    toneSwitch.setChecked(isWarningTone);
	}

	/**
	 * ImageQualityListener bound to this activity and attached to qualityGroup in onCreate.
	 */
	private RadioGroup.OnCheckedChangeListener qualityListener = new ImageQualityListener(this);
	
	/**
	 * PushStatusHandler bound to this activity, held as a MessageForwardingHandler.
	 */
	private MessageForwardingHandler callback = new PushStatusHandler(this);

	/**
	 * Package-private, so other classes in this package can read or set them.
	 */
	ProgressDialog progressDialog;
	ProgressDialog secondProgressDialog;
}

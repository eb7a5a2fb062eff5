/*
 * Builds a first-page screen from two areas: a title strip and a content area. The title strip
 * holds the window of a BaseActivity started through the local activity manager. Five radio
 * buttons across the top are labelled from the account's semicolon-separated desc string. When
 * desc is null, a default list is written back through CaiboDao first. Choosing a button empties
 * the content area and shows the view stored in tabViews under that button's text.
 */
package com.sylevo.olympic.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.database.CaiboDao;
import com.sylevo.olympic.model.Category;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于首页
 */
public class FristPageGroup extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
	private LinearLayout titleLayout;
	private LinearLayout contextLayout;
	/**
	 * Maps a tab button's text to the View shown for it; onCheckedChanged looks up the checked
	 * text here and casts the value to View.
	 */
	private Map tabViews = new HashMap();
	private RadioGroup tabRadioGroup;
	private RadioButton headerTitle1;
	private RadioButton headerTitle2;
	private RadioButton headerTitle3;
	private RadioButton headerTitle4;
	private RadioButton headerTitle5;
	private String currentTabText;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton currentButton = (RadioButton) findViewById(checkedId);
		String checkedText = (String) currentButton.getText();
		// Choosing the tab that is already current changes nothing, so the content view is not
		// removed and re-added.
		if(!checkedText.equals(currentTabText)){
			this.currentTabText = checkedText;
			//移除现在Context中的View
			contextLayout.removeAllViews();
			//载入另外一个Context
			contextLayout.addView((View) tabViews.get(checkedText));
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fristpage);
		titleLayout = (LinearLayout)findViewById(R.id.title);
		contextLayout = (LinearLayout)findViewById(R.id.context);
		headerTitle1 = (RadioButton)findViewById(R.id.header_title1);
		headerTitle2 = (RadioButton)findViewById(R.id.header_title2);
		headerTitle3 = (RadioButton)findViewById(R.id.header_title3);
		headerTitle4 = (RadioButton)findViewById(R.id.header_title4);
		headerTitle5 = (RadioButton)findViewById(R.id.header_title5);
		tabRadioGroup = (RadioGroup)findViewById(R.id.fristPageRadioGroup);

		//载入Title
		Intent intent = new Intent(FristPageGroup.this, BaseActivity.class);
		// "title" is the id under which the local activity manager tracks the embedded activity;
		// its decor view becomes the content of the title strip.
		titleLayout.addView(getLocalActivityManager().startActivity("title", intent).getDecorView());
		CaiboApp app = CaiboApp.getInstance();
		Category accouct = app.getAccount();
		// A null desc gets the default tab list, which is saved under the account's title so later
		// launches read it from storage.
		if(accouct.desc == null){
			accouct.desc = "首页;足讯;足预;大乐透;排三;竞预;体讯;官方;3D;双色球;花絮;热评;热转;福讯;更多;体奖;福奖";
			CaiboDao dao = CaiboDao.getInstance();
			dao.updateAccount(this, accouct.title, accouct);
		}
		// At least five entries are needed, because indices 0 to 4 are read below; fewer throws
		// ArrayIndexOutOfBoundsException. The default list has seventeen entries, so only its
		// first five ("首页" to "排三") become labels.
		final String[] tabString = accouct.desc.split(";");
		headerTitle1.setText(tabString[0]);
		headerTitle2.setText(tabString[1]);
		headerTitle3.setText(tabString[2]);
		headerTitle4.setText(tabString[3]);
		headerTitle5.setText(tabString[4]);
		// The first button is checked before the listener is attached, so onCheckedChanged does
		// not fire here; currentTabText is set by hand to match.
		headerTitle1.setChecked(true);
		currentTabText = tabString[0];
		tabRadioGroup.setOnCheckedChangeListener(this);
	}
}

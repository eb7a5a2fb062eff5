/*
 * Builds the shared title bar used by BaseActivity. The constructor inflates R.layout.titlebar,
 * adds it as the first child of this vertical layout, and then resolves each title-bar widget into
 * a field that activities reach through BaseActivity.layout. Every lookup searches only this
 * layout's tree, so each id must be defined in titlebar. An id that is not found leaves its field
 * null, and headList is used right away.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.zentarex.widget.WithIconButton;
import com.zentarex.widget.WithNewIconButton;
import com.zentarex.widget.WithNewMsgButton;

/**
 * Vertical layout of an activity: the title bar on top, the content views are
 * added below it.
 */
public class BaseLayout extends LinearLayout {

	public LinearLayout embeddedButtons;
	public WithIconButton leftButton, besideLeftButton, rightButton;
	public TextView titleText;
	private Button atButton;
	private Button commentButton;
	private Button messageButton;
	public WithNewIconButton rightIconButton;
	private WithNewMsgButton rightMsgButton;
	public ProgressBar progressBar;
	public RadioGroup titleRadioGroup;
	public RelativeLayout headList;
	public RadioGroup headRadioGroup;
	/**
	 * BaseActivity.checkTab compares only headTitle1 through headTitle5.
	 */
	public RadioButton headTitle1;
	public RadioButton headTitle2;
	public RadioButton headTitle3;
	public RadioButton headTitle4;
	public RadioButton headTitle5;
	public RadioButton headTitle6;

	/**
	 * Inflates the title bar and looks up its views.
	 * 
	 * context - the current activity
	 * 
	 */
	public BaseLayout(Context context) {

		super(context);

		// Inflated with a null parent, so the params added below decide its size: full width and
		// content height.
		View titleView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.titlebar, null);

		this.setOrientation(LinearLayout.VERTICAL);

		this.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// findViewById only finds these views because the title view was attached to this layout
		// just above.
		leftButton = (WithIconButton) findViewById(R.id.titleBtnLeft);
		besideLeftButton = (WithIconButton) findViewById(R.id.titleBtnBesideLeft);
		rightButton = (WithIconButton) findViewById(R.id.titleBtnRight);
		rightIconButton = (WithNewIconButton) findViewById(R.id.titleWithNewIconBtnRight);
		rightMsgButton = (WithNewMsgButton) findViewById(R.id.titleWithNewMsgBtnRight);
		titleText = (TextView) findViewById(R.id.titleText);
		embeddedButtons = (LinearLayout) findViewById(R.id.titleembededButtons);
		atButton = (Button) findViewById(R.id.titleat);
		commentButton = (Button) findViewById(R.id.titlecomment);
		messageButton = (Button) findViewById(R.id.titlemessage);
		titleRadioGroup = (RadioGroup) findViewById(R.id.title_radiogroup);
		progressBar = (ProgressBar) findViewById(R.id.refreshData);
		headList = (RelativeLayout) findViewById(R.id.homelist_head);
		headRadioGroup = (RadioGroup) findViewById(R.id.fristPageRadioGroup);
		headTitle1 = (RadioButton) findViewById(R.id.header_title1);
		headTitle2 = (RadioButton) findViewById(R.id.header_title2);
		headTitle3 = (RadioButton) findViewById(R.id.header_title3);
		headTitle4 = (RadioButton) findViewById(R.id.header_title4);
		headTitle5 = (RadioButton) findViewById(R.id.header_title5);
		headTitle6 = (RadioButton) findViewById(R.id.header_title6);
		// The header tab strip starts hidden, so an activity that wants tabs has to show headList
		// itself.
		headList.setVisibility(View.GONE);
	}
}

/*
 * Sets up a screen on the timeline1 layout whose title depends on the type field. onCreate
 * inflates the layout, then a switch picks one title for each type value. Every value gets the
 * same back button and right button. onClick does nothing.
 */
package com.sylevo.olympic.activity;

import android.os.Bundle;
import android.view.View;

import com.sylevo.olympic.R;

public class SpecificScoreLiveActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Values 0 to 5 select the livescore_lotterytype titles, though not in suffix order (1 gives
	 * _3, 2 gives _2), and 6 to 12 select livescore_matchtype_1 to _7.
	 */
	private int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.timeline1);
		
		// Every branch sets the same back button, left background and right button, and only the
		// title differs, so a change to the bar must be repeated in each case.
		switch (type) {
		case 0:
			setTitle(R.string.livescore_lotterytype_1);
			// backListener is inherited; the left background is set after setLeftButton has
			// configured the button.
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			// The right button is given no listener.
			setRightButton((byte) 2, -1, null);
			break;
		case 1:
			setTitle(R.string.livescore_lotterytype_3);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 2:
			setTitle(R.string.livescore_lotterytype_2);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 3:
			setTitle(R.string.livescore_lotterytype_4);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 4:
			setTitle(R.string.livescore_lotterytype_5);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 5:
			setTitle(R.string.livescore_lotterytype_6);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 6:
			setTitle(R.string.livescore_matchtype_1);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 7:
			setTitle(R.string.livescore_matchtype_2);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 8:
			setTitle(R.string.livescore_matchtype_3);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 9:
			setTitle(R.string.livescore_matchtype_4);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 10:
			setTitle(R.string.livescore_matchtype_5);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 11:
			setTitle(R.string.livescore_matchtype_6);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		case 12:
			setTitle(R.string.livescore_matchtype_7);
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		default:
			// Values outside 0 to 12 use a literal title string instead of a resource.
			setTitleText("即使比分");
			setLeftButton((byte) 0, R.string.back, backListener);
			layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
			setRightButton((byte) 2, -1, null);
			break;
		}
		// This call runs on every path after the switch, so it is the last title applied.
		setTitle(R.string.livescore_scorelivehall);
	}
	
	/**
	 * Clicks reaching this activity as a listener are ignored.
	 */
	@Override
	public void onClick(View view) {
	}


}

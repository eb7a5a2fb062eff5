/*
 * Turns a checked radio button into a new query on the timeline activity. Lottery and
 * recommendation buttons set a numeric subType, and news buttons set a category code. Each of
 * these calls refreshData only when the value really changes, so checking the current button again
 * does not reload. Header title buttons one to five switch defaultAccountId to the matching
 * headMenuItems entry, apply that tab and then load cached data or refresh. The sixth header
 * button opens the more-menu screen instead.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.sylevo.olympic.R;

final class TimeLineCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	private TimeLineActivity activity;
	TimeLineCheckedChangeListener(TimeLineActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches no case is ignored, so a button without a case here changes nothing.
		switch (checkedId) {
		case R.id.football_lottery_radiobutton:
			// Compare before assigning: if subType is already 49, checking the same button again
			// skips refreshData.
			if (activity.subType != 49) {
				activity.subType = 49;
				activity.refreshData();
			}
			break;
		case R.id.sports_lottery_radiobutton:
			if (activity.subType != 50) {
				activity.subType = 50;
				activity.refreshData();
			}
			break;
		case R.id.threed_radiobutton:
			if (activity.subType != 51) {
				activity.subType = 51;
				activity.refreshData();
			}
			break;
		case R.id.daletou_radiobutton:
			if (activity.subType != 53) {
				activity.subType = 53;
				activity.refreshData();
			}
			break;
		case R.id.double_color_ball_radiobutton:
			if (activity.subType != 52) {
				activity.subType = 52;
				activity.refreshData();
			}
			break;
		case R.id.arrange_3_radiobutton:
			if (activity.subType != 54) {
				activity.subType = 54;
				activity.refreshData();
			}
			break;

		case R.id.header_title1:
			// headMenuItems needs at least five entries for header_title1 to header_title5, which
			// use indexes 0 to 4; a shorter array throws ArrayIndexOutOfBoundsException.
			activity.defaultAccountId = activity.headMenuItems[0];
			TimeLineActivity.applyTabSelection(activity, activity.headMenuItems[0]);
			TimeLineActivity.loadCachedOrRefresh(activity);
			break;
		case R.id.header_title2:
			activity.defaultAccountId = activity.headMenuItems[1];
			TimeLineActivity.applyTabSelection(activity, activity.headMenuItems[1]);
			TimeLineActivity.loadCachedOrRefresh(activity);
			break;
		case R.id.header_title3:
			activity.defaultAccountId = activity.headMenuItems[2];
			TimeLineActivity.applyTabSelection(activity, activity.headMenuItems[2]);
			TimeLineActivity.loadCachedOrRefresh(activity);
			break;
		case R.id.header_title4:
			activity.defaultAccountId = activity.headMenuItems[3];
			TimeLineActivity.applyTabSelection(activity, activity.headMenuItems[3]);
			TimeLineActivity.loadCachedOrRefresh(activity);
			break;
		case R.id.header_title5:
			activity.defaultAccountId = activity.headMenuItems[4];
			TimeLineActivity.applyTabSelection(activity, activity.headMenuItems[4]);
			TimeLineActivity.loadCachedOrRefresh(activity);
			break;
		case R.id.header_title6:
			// Unlike the other header cases, this one leaves defaultAccountId and the tab
			// selection unchanged and only calls markTitleRefreshPending before starting
			// MoreMenuActivity.
			TimeLineActivity.markTitleRefreshPending(activity);
			activity.startActivity(new Intent(activity.activityContext, MoreMenuActivity.class));
			break;
		case R.id.guessyoulike_radiobutton:
			if (activity.subType != 10) {
				activity.subType = 10;
				activity.refreshData();
			}
			break;
		case R.id.specialist_radiobutton:
			if (activity.subType != 11) {
				activity.subType = 11;
				activity.refreshData();
			}
			break;
		case R.id.fireHairBoy_radiobutton:
			if (activity.subType != 13) {
				activity.subType = 13;
				activity.refreshData();
			}
			break;
		case R.id.football_lottery_news_radiobutton:
			// category is dereferenced here, so it must be non-null before any news button is
			// checked; a null value throws NullPointerException.
			if (!activity.category.equals("zckx")) {
				activity.category = "zckx";
				activity.refreshData();
			}
			break;
		case R.id.fucai_news_radiobutton:
			if (!activity.category.equals("fckx")) {
				activity.category = "fckx";
				activity.refreshData();
			}
			break;
		case R.id.sports_lottery_news_radiobutton:
			if (!activity.category.equals("tckx")) {
				activity.category = "tckx";
				activity.refreshData();
			}
			break;
		case R.id.features_radiobutton:
			if (!activity.category.equals("cphx")) {
				activity.category = "cphx";
				activity.refreshData();
			}
			break;
		}
	}
}

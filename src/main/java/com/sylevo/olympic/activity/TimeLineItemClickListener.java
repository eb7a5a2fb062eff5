/*
 * Opens LotteryListActivity when the clicked item is a LotteryIssue2, passing the lottery number
 * as "lotteryid" and the cleaned name as "lotteryname". Any other item type is ignored.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sylevo.olympic.model.LotteryIssue2;
import com.zentarex.common.util.log.AppLog;

/*彩种点击时间监听*/
final class TimeLineItemClickListener implements
		AdapterView.OnItemClickListener {
	private TimeLineActivity activity;
	TimeLineItemClickListener(TimeLineActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		if (object instanceof LotteryIssue2) {
			LotteryIssue2 lottery = (LotteryIssue2) object;
			AppLog.debug("TimeLineActivity", "lottery.lotteryName:"+ lottery.lotteryName);
			// Newlines are stripped, so a name stored as two lines, with a \n in the middle, is
			// passed on as a single line.
			String name = lottery.lotteryName.replaceAll("\n", "");
			Intent intent = new Intent(this.activity, LotteryListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("lotteryid", lottery.lotteryNo);
			bundle.putString("lotteryname", name);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}

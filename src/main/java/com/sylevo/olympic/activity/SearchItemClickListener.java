/*
 * Picks a result from the search screen and returns it to the caller through setResult. The header
 * row returns the typed text as a topic, the footer row opens the hot-topic list for a result, and
 * any other row returns its UserInfo as text.
 */
package com.sylevo.olympic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.sylevo.olympic.model.UserInfo;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	
	private RearchActivity activity;

	SearchItemClickListener(RearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		if (view.equals(activity.headerView)) {
			final String topic = activity.searchInput.getText().toString();
			Intent intent = new Intent();
			// Typing "abc" returns "#abc#" under the "topic" extra.
			intent.putExtra("topic", "#" + topic + "#");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			// Requests that the soft keyboard be hidden as the screen closes.
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else if (view.equals(activity.footerView)) {
			Intent intent = TimeLineActivity.buildHotTopicIntent(activity, true);
			// Uses request code 0, so the hot-topic choice comes back through the activity's
			// result callback.
			activity.startActivityForResult(intent, 0);
		} else {
			UserInfo userInfo = (UserInfo) activity.listView.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("topic", userInfo.toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

}

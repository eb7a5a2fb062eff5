/*
 * Filters the search list as the user types, and shows or hides the header and footer rows to
 * match.
 */
package com.sylevo.olympic.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher {
	
	private RearchActivity activity;
	
	SearchTextWatcher2(RearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence key, int start, int before, int count) {
		// Clearing the text resets the filter and removes both extra rows, which were added as
		// footer views.
		if (key.length() == 0) {
			// 重置本地数据
			activity.adapter.getFilter().filter("");
			// The footer count check keeps both rows added or removed together, never twice.
			if (activity.listView.getFooterViewsCount() > 0) {
				// 如果存在footer view则去除
				activity.listView.removeFooterView(activity.headerView);
				activity.listView.removeFooterView(activity.footerView);
			}
		} else {
			// 从本地数据中筛选匹配项
			activity.adapter.getFilter().filter("#" + key);
			// update footer view
			if (activity.listView.getFooterViewsCount() == 0) {
				// 如果不存在footer view则添加
				activity.listView.addFooterView(activity.headerView);
				activity.listView.addFooterView(activity.footerView);
			}
			// Typing "abc" filters on "#abc" and sets the header row to "#abc#".
			activity.headerView.setText("#" + key + "#");
		}
	}

}

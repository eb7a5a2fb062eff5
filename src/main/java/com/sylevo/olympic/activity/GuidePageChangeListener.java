/*
 * Updates the page-indicator dots when the guide pager changes page.
 */
package com.sylevo.olympic.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylevo.olympic.R;
import com.zentarex.widget.OnIndexSelectedListener;

final class GuidePageChangeListener implements OnIndexSelectedListener {
	
	private GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(int index) {
		LinearLayout layout = activity.pageNumLayout;
		// Every dot is first reset to gray, so only the selected dot ends up black.
		for (int i = 0; i < layout.getChildCount(); i++) {
			ImageView pointImageView = (ImageView) layout.getChildAt(i);
			pointImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_point_gray));
		}
		// index must be below the layout's child count; otherwise getChildAt returns null and the
		// dot cannot be set.
		ImageView pointImageView = (ImageView) activity.pageNumLayout.getChildAt(index);
		pointImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.page_point_black));
	}

}

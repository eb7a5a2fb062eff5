/*
 * Builds section header views for the score hall list: createHeaderView reuses the TextView the
 * list recycles, or inflates the header layout through the activity's inflater when none is given,
 * then sets the section title.
 */
package com.sylevo.olympic.activity;

import android.view.View;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.zentarex.widget.SectionedAdapter;

final class ScoreLiveHallHeaderAdapter extends SectionedAdapter {

	private ScoreLiveHallActivity activity;

	ScoreLiveHallHeaderAdapter(ScoreLiveHallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final View createHeaderView(String title, View convertView) {
		TextView headerView = (TextView) convertView;
		if (headerView == null) {
			headerView = (TextView) activity.getLayoutInflater().inflate(R.layout.header, null);
		}
		headerView.setText(title);
		return headerView;
	}
}

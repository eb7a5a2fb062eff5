package com.sylevo.olympic.activity;

import android.view.View;

import com.sylevo.olympic.service.OlympicService;

final class ScoreLiveHallClickListener implements View.OnClickListener {

	private ScoreLiveHallActivity activity;

	ScoreLiveHallClickListener(ScoreLiveHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// If the current tab has an issue list, a context menu opens. Otherwise the issue list of
		// the current lottery type is requested (311) and the reply goes to activity.requestHandler.
		if (activity.issueLists.containsKey(activity.currentTab)) {
			activity.openContextMenu(v);
		} else {
			OlympicService.getInstance().queryByName(activity.requestHandler, activity.currentTypeCode);
		}
	}
}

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
		// If the selected key has a menu entry, a context menu opens. Otherwise the match is
		// queried again and the result goes to activity.handler.
		if (activity.menuMap.containsKey(activity.selectedKey)) {
			activity.openContextMenu(v);
		} else {
			OlympicService.getInstance().queryWithCallback(activity.matchId, activity.handler);
		}
	}
}

package com.zentarex.widget;

import android.view.View;

/**
 * A tap on the refresh header starts a refresh unless one is running.
 */
final class HeaderClickListener implements View.OnClickListener {
	private PullToRefreshListView owner;

	HeaderClickListener(PullToRefreshListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.state != 4) {
			owner.startRefresh();
		}
	}
}

package com.zentarex.widget;

/**
 * Told when a PullToRefreshListView starts a refresh.
 */
public interface RefreshListener {
	public void onRefresh();
}

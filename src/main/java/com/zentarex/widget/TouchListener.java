package com.zentarex.widget;

/**
 * Told on every finger move over a PullToRefreshListView.
 */
public interface TouchListener {
	public void onTouch();
}

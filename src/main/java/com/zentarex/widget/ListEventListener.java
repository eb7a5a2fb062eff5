package com.zentarex.widget;

/**
 * Events of a PagedListView: pulled to refresh, row tapped, next page wanted.
 */
public interface ListEventListener {
	public void onPrepared();

	public void onItemSelected(PagedListView list, int position);

	public void onReload();
}

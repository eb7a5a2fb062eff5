package com.zentarex.widget;

import android.view.View;

/**
 * Events of an AdapterPair page: pulled to refresh, next page wanted, row tapped.
 */
public interface ItemClickListener {
	public void onRefresh();

	public void onLoadMore(int pageNum);

	public void onItemClick(AdapterPair source, View view, int position);
}

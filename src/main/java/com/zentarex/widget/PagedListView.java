package com.zentarex.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.LotteryIssue;

import java.util.Vector;

/**
 * Drives a PullToRefreshListView over a ScoreListAdapter: pull to refresh, row taps, and a footer
 * row that loads the next page while more pages are left.
 */
public final class PagedListView {
	private PullToRefreshListView listView;
	private ScoreListAdapter adapter;
	ListEventListener listener;
	View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private boolean loadingMore;
	private boolean hasMore;

	public PagedListView(Activity activity, PullToRefreshListView listView, ScoreListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
		footerView = activity.getLayoutInflater().inflate(R.layout.foot_loading, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);
		setLoadingMore(false);
		listView.setRefreshListener(new OwnerRefreshCallback(this));
		listView.setOnItemClickListener(new OwnerItemClickListener(this));
		adapter.setLoadListener(new OwnerListEventListener(this));
		listView.setAdapter(adapter);
	}

	public final void setListEventListener(ListEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks for the next page unless one is loading or none is left.
	 */
	final void reload() {
		if (hasMore && !loadingMore && listener != null) {
			listener.onReload();
		}
	}

	public final void setRefreshing(boolean refreshing) {
		if (refreshing) {
			listView.prepareRefresh();
		} else {
			listView.completeRefresh();
		}
	}

	public final void setLoadingMore(boolean loading) {
		loadingMore = loading;
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerText.setText(loading ? R.string.acquiring_data_in_progress : R.string.see_more);
	}

	/**
	 * Shows items after the current ones (append) or in their place; the footer stays while more
	 * pages are left.
	 */
	public final void setItems(Vector items, boolean more, boolean append) {
		Vector shown = adapter.getItems();
		if (!append) {
			shown.clear();
		}
		shown.addAll(items);
		hasMore = more;
		if (more && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		} else if (!more && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
		adapter.notifyDataSetChanged();
	}

	public final LotteryIssue getItem(int position) {
		if (position < 0 || position >= adapter.getCount()) {
			return null;
		}
		return (LotteryIssue) adapter.getItem(position);
	}
}

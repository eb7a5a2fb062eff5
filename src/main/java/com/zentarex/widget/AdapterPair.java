package com.zentarex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.MatchInfo;

import java.util.Vector;

/**
 * One score-live tab page: the PullToRefreshListView inside the page's view, the adapter it shows
 * (a plain ScoreListAdapter or a SectionedAdapter of them), and a footer that loads the next page.
 */
public final class AdapterPair {
	private View view;
	private PullToRefreshListView listView;
	private ScoreListAdapter listAdapter;
	private SectionedAdapter sectionedAdapter;
	private ItemClickListener clickListener;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private boolean loadingMore;
	private boolean hasMore;
	private int pageNum = 1;

	public AdapterPair(Context context, View view, ListAdapter adapter) {
		this.view = view;
		listView = findList(view);
		footerView = LayoutInflater.from(context).inflate(R.layout.foot_loading, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);
		setLoadingMore(false);
		listView.setRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				if (clickListener != null) {
					clickListener.onRefresh();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View row, int position, long id) {
				if (clickListener == null) {
					return;
				}
				if (row == footerView) {
					if (hasMore && !loadingMore) {
						clickListener.onLoadMore(pageNum + 1);
					}
				} else {
					clickListener.onItemClick(AdapterPair.this, row, position);
				}
			}
		});
		setAdapter(adapter);
	}

	private static PullToRefreshListView findList(View v) {
		if (v instanceof PullToRefreshListView) {
			return (PullToRefreshListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				PullToRefreshListView found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public final View getView() {
		return view;
	}

	public final void setClickListener(ItemClickListener listener) {
		clickListener = listener;
	}

	/**
	 * A new adapter starts again from page 1.
	 */
	public final void setAdapter(ListAdapter adapter) {
		if (adapter instanceof SectionedAdapter) {
			sectionedAdapter = (SectionedAdapter) adapter;
			listAdapter = null;
		} else {
			listAdapter = (ScoreListAdapter) adapter;
			sectionedAdapter = null;
		}
		pageNum = 1;
		listView.setAdapter(adapter);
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

	public final void setHasMore(boolean more) {
		hasMore = more;
		if (more && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		} else if (!more && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	public final void setContentVisible(boolean visible) {
		listView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The match at this index of the shown adapter; null for a section header or out of range.
	 */
	public final MatchInfo getMatch(int index) {
		ListAdapter adapter = sectionedAdapter != null ? sectionedAdapter : listAdapter;
		if (adapter == null || index < 0 || index >= adapter.getCount()) {
			return null;
		}
		Object item = adapter.getItem(index);
		return item instanceof MatchInfo ? (MatchInfo) item : null;
	}

	public final Vector getAllItems() {
		return listAdapter != null ? listAdapter.getItems() : null;
	}

	public final ScoreListAdapter getScoreAdapter(String section) {
		Adapter adapter = sectionedAdapter != null ? sectionedAdapter.getSection(section) : null;
		return adapter instanceof ScoreListAdapter ? (ScoreListAdapter) adapter : null;
	}

	public final Vector getSectionItems(String section) {
		ScoreListAdapter adapter = getScoreAdapter(section);
		return adapter != null ? adapter.getItems() : null;
	}

	public final ScoreListAdapter getListAdapter() {
		return listAdapter;
	}

	public final SectionedAdapter getSectionedAdapter() {
		return sectionedAdapter;
	}

	/**
	 * Empties the list while another issue's matches are fetched.
	 */
	public final void resetIssueList() {
		if (listAdapter != null) {
			listAdapter.getItems().clear();
			listAdapter.notifyDataSetChanged();
		}
		pageNum = 1;
		setHasMore(false);
	}

	public final void appendItems(Vector items, int page) {
		if (listAdapter != null) {
			listAdapter.getItems().addAll(items);
			listAdapter.notifyDataSetChanged();
		}
		pageNum = page;
	}

	/**
	 * Puts the matches that just started at the top and those that just finished at index, the end
	 * of the live block.
	 */
	private static void place(Vector items, Vector started, Vector finished, int index) {
		if (started != null) {
			items.addAll(0, started);
		}
		if (finished != null) {
			items.addAll(Math.max(0, Math.min(index, items.size())), finished);
		}
	}

	public final void updateSection(Vector started, Vector finished, int index, String section) {
		Vector items = getSectionItems(section);
		if (items != null) {
			place(items, started, finished, index);
			sectionedAdapter.notifyDataSetChanged();
		}
	}

	public final void updateAllSections(Vector started, Vector finished, Vector ended, int index) {
		Vector items = getAllItems();
		if (items != null) {
			place(items, started, ended, index);
			place(items, null, finished, index);
			listAdapter.notifyDataSetChanged();
		}
	}
}

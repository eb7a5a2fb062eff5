/*
 * Ties a PullToRefreshListView to a ContactCursorAdapter and manages a footer row that switches
 * between a spinner and "see more" text. The constructor inflates the footer, attaches it only
 * when the adapter already has rows, sets the adapter and click listener, and gives the adapter a
 * ListEventListener for load-more. Callers then swap or requery the cursor under one footer rule
 * and toggle the pull-refresh state. The loading flag blocks duplicate load-more requests.
 */
package com.sylevo.olympic.activity;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.zentarex.common.util.log.AppLog;
import com.zentarex.widget.PullToRefreshListView;

/**
 * 处理统一的timelist的View和Event
 */
public final class TimelineListController
{
	/**
	 * These fields are package-visible because ListEventListener and ListItemClickListener read
	 * them directly.
	 */
	PullToRefreshListView listView;
	ContactCursorAdapter adapter;
	View footerView;
	/**
	 * Gets refresh and row-action calls; while null, footer taps only switch the footer to its
	 * loading state.
	 */
	BlogActionListener listener;

	private ProgressBar footerProgress;
	private TextView footerText;
	/**
	 * True while a load-more is running; both the footer tap and the adapter's load-more trigger
	 * skip new requests while it is set.
	 */
	boolean loading;

	/**
	 * 初始化
	 * 
	 * @param listView
	 *            ListView
	 * @param adapter
	 *            适配器
	 */
	public TimelineListController(PullToRefreshListView listView, ContactCursorAdapter adapter)
	{
		this.listView = listView;
		this.adapter = adapter;

		footerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.foot_loading, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);

		// The footer is added before setAdapter, because on older Android versions addFooterView
		// must come first; an empty adapter starts with no footer.
		if (adapter.getCount() > 0)
		{
			this.listView.addFooterView(footerView);
		}

		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(itemClickListener);

		// 添加自动加载更多事件
		adapter.loadMoreListener = new ListEventListener(this);
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor passes it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

	/**
	 * 获得TimeLine当前Cursor
	 * 
	 * @return 游标Cursor
	 */
	public Cursor getCursor(int position)
	{
		// A cursor adapter returns its cursor moved to that row as the item, so the result is only
		// valid until the cursor moves again.
		return (Cursor) adapter.getItem(position);
	}

	/**
	 * <b>名称 </b>完成刷新<br/>
	 * <b>功能 </b>当完成给更新系列方法时调用<br/>
	 * <b>用法 </b>listController.completeRefresh()<br/>
	 * <b>参数 </b><br/>
	 * <b>返回值 </b><br/>
	 */
	public void completeRefresh()
	{
		// A header is removed only when one is attached; removeHeader belongs to
		// PullToRefreshListView.
		if (this.listView.getHeaderViewsCount() != 0)
			this.listView.removeHeader();
	}

	/**
	 * <b>名称 </b>个性皮肤<br/>
	 * <b>功能 </b><br/>
	 * <b>用法 </b><br/>
	 * <b>参数 </b><br/>
	 * <b>返回值 </b><br/>
	 */
	public void applyTheme(String theme)
	{
		// Null falls back to listtheme; a name that matches neither theme leaves the background
		// and divider as they were but still redraws the rows.
		if (theme == null)
			theme = "listtheme";
		if (theme.equals("bubbletheme"))
		{
			listView.setBackgroundResource(R.drawable.timeline_bg);
			listView.setDividerHeight(0);
		} else if (theme.equals("listtheme"))
		{
			listView.setBackgroundColor(listView.getResources().getColor(R.color.timeline_bg));
			listView.setDividerHeight(1);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * <b>名称 </b>刷新<br/>
	 * <b>功能 </b>当需要手动刷新时调用该方法<br/>
	 * <b>用法 </b>listController.setRefreshing(requestBefore)<br/>
	 * <b>参数 </b>requestBefore:为true,则添加进度栏;如果false,则删除进度栏<br/>
	 * <b>返回值 </b><br/>
	 */
	public void setRefreshing(boolean requestBefore)
	{
		// true shows the pull-refresh progress through prepareRefresh, and false ends it through
		// completeRefresh.
		if (requestBefore)
		{
			listView.prepareRefresh();
		} else
		{
			listView.completeRefresh();
		}
	}

	/**
	 * <b>名称 </b>更新Timeline Cursor<br/>
	 * <b>功能 </b>为了在回调函数中使用,改变cursor<br/>
	 * <b>用法 </b>listController.updateCursor()<br/>
	 * <b>参数 </b>needFooter:是否需要下方的进度栏;newCursor:新的Cursor<br/>
	 * <b>返回值 </b><br/>
	 */
	public void updateCursor(boolean needFooter, Cursor newCursor)
	{
		adapter.changeCursor(newCursor);
		AppLog.debug("TimeLineList changeCursor count", adapter.getCount() + "");
		// 是否右加载信息栏
		if (needFooter && this.listView.getFooterViewsCount() == 0)
		{
			this.listView.addFooterView(this.footerView);
		} else if (!needFooter && this.listView.getFooterViewsCount() > 0)
		{
			this.listView.removeFooterView(this.footerView);
		}
	}

	/**
	 * <b>名称 </b>设置加载信息栏的状态<br/>
	 * <b>功能 </b>为了当网络加载时使用,显示加载进度等<br/>
	 * <b>用法 </b>listController.setLoadingState()<br/>
	 * <b>参数 </b>loading:是否正在loading<br/>
	 * <b>返回值 </b><br/>
	 */
	public void setLoadingState(boolean loading)
	{
		// The flag is stored before any view work, so the load-more guards see it even while the
		// footer is hidden.
		this.loading = loading;
		if (footerView != null)
		{
			// With an empty adapter, the footer and its divider are hidden whatever the loading
			// state is; otherwise the spinner and the fetching text show while loading, and "see
			// more" shows when idle.
			if (adapter != null && adapter.getCount() == 0)
			{
				footerView.setVisibility(View.GONE);
				listView.setFooterDividersEnabled(false);
			} else
			{
				footerView.setVisibility(View.VISIBLE);
				listView.setFooterDividersEnabled(true);
				if (loading)
				{
					footerProgress.setVisibility(View.VISIBLE);
					footerText.setText(R.string.acquiring_data_in_progress);
				} else
				{
					footerProgress.setVisibility(View.GONE);
					footerText.setText(R.string.see_more);
				}
			}
		}
	}

	/**
	 * <b>名称 </b>替换Cursor<br/>
	 * <b>功能 </b>为了重新加载所有的Cursor使用<br/>
	 * <b>用法 </b>listController.replaceCursor()<br/>
	 * <b>参数 </b>needFooter:是否需要下方的进度栏;newCursor:新的Cursor<br/>
	 * <b>返回值 </b><br/>
	 */
	public void replaceCursor(boolean needFooter, Cursor newCursor)
	{
		this.adapter.changeCursor(newCursor);
		AppLog.debug("TimeLineList newCursor count", this.adapter.getCount() + "");
		// Unlike updateCursor, the adapter is set again, so the list rebinds from the start with
		// the new cursor.
		this.listView.setAdapter(this.adapter);

		if (needFooter && this.listView.getFooterViewsCount() == 0)
		{
			this.listView.addFooterView(this.footerView);
		} else if (!needFooter && this.listView.getFooterViewsCount() > 0)
		{
			this.listView.removeFooterView(this.footerView);
		}
	}

	/**
	 * 显示或隐藏下方的加载信息栏
	 */
	public void setFooterVisible(boolean show)
	{
		// Any attached footer counts, including the search rows, so while others exist show does
		// nothing and hide removes footerView only if it is among them.
		if (show)
		{
			if (this.listView.getFooterViewsCount() == 0)
				this.listView.addFooterView(this.footerView);
		} else
		{
			if (this.listView.getFooterViewsCount() != 0)
				this.listView.removeFooterView(this.footerView);
		}
	}

	/**
	 * 重新查询当前Cursor并重新设置适配器
	 */
	public void requeryAndReplace(boolean showFooter)
	{
		// The adapter's current cursor is requeried in place rather than replaced, so a cursor
		// must already be set; the adapter is then reset as in replaceCursor.
		this.adapter.getCursor().requery();
		AppLog.debug("TimeLineList newCursor count", this.adapter.getCount() + "");
		this.listView.setAdapter(this.adapter);
		// 是否右加载信息栏
		if (showFooter && this.listView.getFooterViewsCount() == 0)
		{
			this.listView.addFooterView(this.footerView);
		} else if (!showFooter && this.listView.getFooterViewsCount() > 0)
		{
			this.listView.removeFooterView(this.footerView);
		}
	}

	/**
	 * 重新查询当前Cursor
	 */
	public void requeryCursor(boolean needFooter)
	{
		// The same as requeryAndReplace but without setAdapter, so the list keeps its binding;
		// ContactSearchHandler calls this after storing new profiles.
		this.adapter.getCursor().requery();
		AppLog.debug("TimeLineList changeCursor count", this.adapter.getCount() + "");
		// 是否右加载信息栏
		if (needFooter && this.listView.getFooterViewsCount() == 0)
		{
			this.listView.addFooterView(this.footerView);
		} else if (!needFooter && this.listView.getFooterViewsCount() > 0)
		{
			this.listView.removeFooterView(this.footerView);
		}
	}
}

/*
 * A ListView whose first row is an inflated header that the user drags down to trigger a refresh.
 * The list registers itself as its own scroll listener. onScroll moves between pull and release
 * states based on the header's position, and onTouchEvent stretches the header's top padding while
 * pulling, then starts or cancels the refresh on release. The caller ends a refresh with
 * completeRefresh. The header is hidden by keeping the list scrolled to position 1 whenever no
 * pull is in progress.
 */
package com.zentarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.olympic.R;
import com.zentarex.common.util.log.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PullToRefreshListView extends ListView implements OnScrollListener {

	/**
	 * Header states held in state: tap (idle), pull (header partly out), release (header fully
	 * out, so lifting the finger refreshes) and refreshing.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Outside listener. setOnScrollListener stores it here and the scroll callbacks forward to it,
	 * because the real listener slot holds this list.
	 */
	private OnScrollListener scrollListener;

	private LayoutInflater inflater;
	private RelativeLayout headerView;

	private ImageView headerImage;
	private TextView headerText;
	private TextView headerUpdatedAt;
	private ProgressBar headerProgress;
	
	private RefreshListener refreshListener;
	private TouchListener touchListener;

	/**
	 * Natural header height, measured once in initHeader. It is the threshold for a full pull and
	 * the offset in the padding formula.
	 */
	private int headerHeight;
	/**
	 * The header's original top padding, restored whenever pulling ends.
	 */
	private int headerPaddingTop;

	/**
	 * Last value reported to onScrollStateChanged; onScroll reads it to tell a finger drag from a
	 * fling.
	 */
	private int scrollState;
	public int state;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	
	/**
	 * Y of the ACTION_DOWN that began the current gesture.
	 */
	private int lastY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	// 初始化刷新头部视图
	private void initHeader(Context context) {
		// Both flips rotate the arrow 180 degrees about its centre in 250 ms and keep the end
		// angle, so the arrow stays flipped until the other animation runs.
		flipUpAnimation = new RotateAnimation(0f, -180f,
        		RotateAnimation.RELATIVE_TO_SELF, 0.5f,		//从中心点旋转
        		RotateAnimation.RELATIVE_TO_SELF, 0.5f);	//从中心点旋转
		
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180f, 0f,	
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,		//从中心点旋转
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);	//从中心点旋转
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		headerView = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_header,this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerUpdatedAt = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		headerImage.setMinimumHeight(50);
		
		headerView.setOnClickListener(new HeaderClickListener(this));
		headerPaddingTop = headerView.getPaddingTop();
		state = TAP_TO_REFRESH;	// 初始化状态
		
		addHeaderView(headerView);
		// Calls the superclass so the list itself receives scroll events; the overridden
		// setOnScrollListener would only store the listener.
		super.setOnScrollListener(this);
		
		// 测量HeaderView大小
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {// 默认宽度FILL_PARENT，高度WRAP_CONTENT
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);			
		}
		// The header has no parent layout yet. Its height is measured with an unspecified spec, or
		// with an exact spec when its layout params fix a positive height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;		
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} 
		else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		
		headerView.measure(childWidthSpec, childHeightSpec);	//这句话是指定headerView的参考长宽
		headerHeight = headerView.getMeasuredHeight();			//返回测量的高度

	}

	private void resetHeaderPadding() {
		headerView.setPadding(headerView.getPaddingLeft(),headerPaddingTop, headerView.getPaddingRight(),headerView.getPaddingBottom());
	}

	/**
	 * Restores the natural padding so the header shows at full height, with the progress bar in
	 * place of the arrow.
	 */
	private void showRefreshing() {
		resetHeaderPadding();
		headerImage.setVisibility(GONE);
		headerImage.setImageDrawable(null);
		headerProgress.setVisibility(VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		state = REFRESHING; // 开始刷新中状态
	}
	
	// 添加刷新头部视图
	public final void addHeader() {
		addHeaderView(headerView);
	}
	
	// 刷新listView接口
	public final void setRefreshListener(RefreshListener l) {
		refreshListener = l;
	}
	
	// listView触摸接口
	public final void setTouchListener(TouchListener l) {
		touchListener = l;
	}
	
	// 移除刷新头部视图
	public final void removeHeader() {
		removeHeaderView(headerView);
	}
	
	/**
	 * Does nothing when already idle, so repeated calls from onScroll and ACTION_UP change
	 * nothing.
	 */
	public final void resetHeader() {
		if(state != TAP_TO_REFRESH){
			state = TAP_TO_REFRESH;
			
			resetHeaderPadding();
	
			// Set refresh view text to the tap label
			headerText.setText(R.string.pull_to_refresh_tap_label);
			// Replace refresh drawable with arrow drawable
			headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			// Clear the full rotation animation
			headerImage.clearAnimation();
			// Hide progress bar and arrow.
			headerImage.setVisibility(GONE);
			headerProgress.setVisibility(GONE);
		}
	}
	
	// 开始刷新
	public final void startRefresh() {
		// Unlike prepareRefresh, this also calls the refresh listener. The caller must later call
		// completeRefresh to return to idle.
		state = REFRESHING;
		showRefreshing();
		
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	// 开始刷新准备工作
	public final void prepareRefresh() {
		AppLog.log("PullToRefreshListView", "onRefreshPrepare");
		state = REFRESHING;
		showRefreshing();		
	}
	
	// 刷新完成
	public final void completeRefresh() {
		AppLog.log("PullToRefreshListView", "onRefreshComplete");
		resetHeader();

		// 如果头部仍然可见，更新views并回到第一项
		if (headerView.getBottom() > 0) 
		{
			// A header bottom above 0 means the header is still on screen; selecting item 1
			// scrolls it away.
			invalidateViews();
			setSelection(1);	
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setSelection(1); // 默认选中position == 1，隐藏头部
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// When the refresh view is completely visible, change the text to say "Release to refresh..." and flip the arrow drawable.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && state != REFRESHING) 
		{
			// Only a finger drag on a list that is not refreshing reaches this. Example with
			// headerHeight 60: a bottom of 64 with top below 0 keeps or returns to pull state. A
			// top at 0, or a bottom of 65 or more, counts as fully out and switches to release.
			if (firstVisibleItem == 0) 
			{
				headerImage.setVisibility(VISIBLE);
				if ((headerView.getBottom() < headerHeight + 5 && headerView.getTop() < 0) || state == RELEASE_TO_REFRESH) 
				{
					// 头部未完全拉出时，切换为下拉刷新状态
					if (headerView.getBottom() < headerHeight + 5 && state != PULL_TO_REFRESH) 
					{
						// 从其他状态转回时把箭头转回
						if (state != TAP_TO_REFRESH) 
						{
							// Leaving release state flips the arrow back; coming from tap state,
							// the arrow is still unflipped.
							headerImage.clearAnimation();
							headerImage.startAnimation(flipDownAnimation);
						}
						headerText.setText(R.string.pull_to_refresh_pull_label);
						state = PULL_TO_REFRESH; 
					}
				} 
				else 
				{
					// 头部完全拉出，翻转箭头并切换为松开刷新状态
					headerImage.clearAnimation();
					headerImage.startAnimation(flipUpAnimation);	//先把箭头反过来
					headerText.setText(R.string.pull_to_refresh_release_label);
					state = RELEASE_TO_REFRESH;						//再更改状态为可刷新状态
				}
			} 
			else 
			{
				// 头部不在第一个可见位置时，恢复到默认状态
				headerImage.setVisibility(GONE);
				// The drag has scrolled past the header, so any pull in progress is abandoned.
				this.resetHeader();
			}
		} 
		else if (scrollState == SCROLL_STATE_FLING 
				&& firstVisibleItem == 0 
				&& state != REFRESHING) 
		{
			// A fling must not reveal the header, so reaching the top snaps back to the first real
			// item.
			setSelection(1);
		}
		
		
		if (this.scrollListener != null) 
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
		}
	}

	//滑动状态更改时调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;  //得到滑动状态
		if (this.scrollListener != null) 
		{
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	//主要是：当用户正在下拉滑动时顶部header的布局回弹、自动回位等处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		//如果下面MotionEvent类中无getPointerCount方法，则默认就是有一个pointer的
		int pointerCount = 1;
		
		final int y = (int) event.getY(); //当前触摸点的Y坐标
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastY = y;  //当第一次摸到屏幕时，记录初始位置
				break;
				}
			case MotionEvent.ACTION_UP: {
				//恢复垂直滚动条
				if (!isVerticalScrollBarEnabled()) 
				{
					// The scrollbar may have been hidden during the pull by ACTION_MOVE.
					setVerticalScrollBarEnabled(true);
				}
				
				if (getFirstVisiblePosition() == 0 && state != REFRESHING) 
				{
					/**
					 * 处于松开刷新状态且头部已完全拉出时，开始刷新
					 */
					if ((headerView.getBottom() > headerHeight 
							|| headerView.getTop() >= 0) 
							&& (state == RELEASE_TO_REFRESH)) 
					{
						// startRefresh restores the header padding, so a stretched header snaps
						// back to its natural height.
						startRefresh();
					} 
					/**
					 * 否则重置刷新视图
					 */
					else if (headerView.getBottom() <= headerHeight 
							|| headerView.getTop() <= 0) 
					{	
						AppLog.log("PullToRefreshListView", "Hint mRefreshView");
						// Any other release near the top hides the header again by selecting item
						// 1.
						this.resetHeader();
						this.setSelection(1);
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (touchListener != null) {
					touchListener.onTouch();
				}
				
				// 历史触摸点数量
				final int historySize = event.getHistorySize();
				//通过反射获取pointer数量
				try {
			        // Reflection keeps this working where MotionEvent has no getPointerCount;
			        // pointerCount then stays 1.
			        pointerCount = (Integer) MotionEvent.class.getMethod("getPointerCount").invoke(event);
			    } catch (NoSuchMethodException e) {
			        //Method was not found
			    } catch (IllegalArgumentException e) {
			        throw e;
			    } catch (IllegalAccessException e) {
			        System.err.println("unexpected " + e);
			    } catch (InvocationTargetException e) {
			        System.err.println("unexpected " + e);
			    }
			        
			    //遍历所有历史触摸点，根据下拉距离调整头部padding
				for (int h = 0; h < historySize; h++) {
					for (int p = 0; p < pointerCount; p++) {
						// Padding tracks the finger only in release state. Each historical sample
						// overwrites the previous one, so the newest sample from the last pointer
						// wins.
						if (state == RELEASE_TO_REFRESH) {
							
							if (isVerticalFadingEdgeEnabled()) {
								setVerticalScrollBarEnabled(false);	//设置滚动条不显示
							}
							
							int historicalY = 0;
							try {
								Method method = MotionEvent.class.getMethod("getHistoricalY", Integer.TYPE,
								        Integer.TYPE);
								// Falls back to the single-pointer getHistoricalY(h) when the
								// two-argument method is missing.
								historicalY = ((Float) method.invoke(event, p, h)).intValue();
							} 
							catch (NoSuchMethodException e) {
				                // 无多指针方法时使用单指针方法
								historicalY = (int)event.getHistoricalY(h);
							}
							catch (IllegalArgumentException e) {
						        throw e;
						    } 
							catch (IllegalAccessException e) {
						        System.err.println("unexpected " + e);
						    } catch (InvocationTargetException e) {
						        System.err.println("unexpected " + e);
						    }
						    
							// Subtracting headerHeight makes a pull of exactly one header height
							// give padding 0, and dividing by 1.7 damps how fast the header
							// follows the finger. Example: lastY 100, historicalY 262 and
							// headerHeight 60 give (162 - 60) / 1.7 = 60 px of top padding.
							int topPadding = (int) (((historicalY - lastY) - headerHeight) / 1.7);
							headerView.setPadding(headerView.getPaddingLeft(),
									topPadding,
									headerView.getPaddingRight(),
									headerView.getPaddingBottom());
						}
					}
				}
				break;	//break case ACTION_MOVE;
			}	//end case ACTION_MOVE
		}	//end switch
		// Normal list scrolling still runs after the header logic.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// A new adapter resets the view to item 1 so the header starts hidden.
		setSelection(1);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

}

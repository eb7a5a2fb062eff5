package com.zentarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one screen wide each, and pages between them by swipe or call;
 * the listener hears the index of each newly chosen screen.
 */
public class Workspace extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastX;
	private float downX;
	private boolean dragging;
	private int currentScreen;
	private OnIndexSelectedListener listener;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setOnScreenChangeListener(OnIndexSelectedListener l) {
		listener = l;
	}

	public final void setCurrentScreen(int screen) {
		scroller.forceFinished(true);
		select(screen);
		scrollTo(currentScreen * getWidth(), 0);
	}

	public final void scrollToScreen(int screen) {
		select(screen);
		int dx = currentScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) + 100);
		invalidate();
	}

	public final void showNextScreen() {
		scrollToScreen(currentScreen + 1);
	}

	private void select(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		if (screen != currentScreen) {
			currentScreen = screen;
			if (listener != null) {
				listener.onIndexSelected(screen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			scroller.forceFinished(true);
		}
		if (scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			int to = Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x)));
			scrollTo(to, 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			int width = Math.max(1, getWidth());
			int screen = (getScrollX() + width / 2) / width;
			if (velocity > SNAP_VELOCITY && screen >= currentScreen) {
				screen = currentScreen - 1;
			} else if (velocity < -SNAP_VELOCITY && screen <= currentScreen) {
				screen = currentScreen + 1;
			}
			scrollToScreen(screen);
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}

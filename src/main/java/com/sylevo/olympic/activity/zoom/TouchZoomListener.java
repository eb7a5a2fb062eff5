/*
 * Turns one-finger drags into ZoomController calls: in ZOOM mode vertical movement zooms about the
 * touch-down point, and in PAN mode movement pans the opposite way so content follows the finger.
 * setController must be called before touches arrive.
 */
package com.sylevo.olympic.activity.zoom;

import android.view.MotionEvent;
import android.view.View;

public final class TouchZoomListener implements View.OnTouchListener {
	private ZoomController controller;

	private float lastX;
	private float lastY;
	private float focusX;
	private float focusY;

	private ZoomMode mode = ZoomMode.ZOOM;
	
	public final void setController(final ZoomController switcher) {
		controller = switcher;
	}

	public final void setMode(final ZoomMode mode) {
		this.mode = mode;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		// Falls through with zero deltas, so the first call is zoomAt(1, ...) or pan(0, 0).
		case MotionEvent.ACTION_DOWN:
			focusX = x;
			focusY = y;
			lastX = x;
			lastY = y;
			// fall through

		case MotionEvent.ACTION_MOVE:
			final float dx = (x - lastX) / view.getWidth();
			final float dy = (y - lastY) / view.getHeight();

			// Deltas are fractions of the view size: a drag up by a full height (dy = -1) scales
			// by 20, and a drag down by a tenth scales by about 0.74.
			if (mode == ZoomMode.ZOOM)
				controller.zoomAt((float) Math.pow(20, -dy), focusX / view.getWidth(), focusY / view.getHeight());
			else
				controller.pan(-dx, -dy);

			lastX = x;
			lastY = y;
			
			break;
		}
		
	    return true;
	}
}

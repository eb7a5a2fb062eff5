/*
 * Owns a ZoomState and changes it for pan and zoom requests, keeping zoom between 1 and 16 and the
 * center where the visible region stays over the image. The aspect ratio comes from the ZoomRatio
 * given to setViewRatio, which must be set before pan or zoomAt, and the limits are reapplied when
 * that ratio notifies. pan and zoomAt end with notifyObservers, which reaches the view only if a
 * setter changed a value.
 */
package com.sylevo.olympic.activity.zoom;

import java.util.Observable;
import java.util.Observer;

public final class ZoomController implements Observer {

	/**
	 * How far the center may move from 0.5: visible ratio 2 gives 0.25, so the center stays in
	 * 0.25..0.75, and a ratio of 1 or below gives 0.
	 */
	private static float panMargin(final float visibleRatio) {
		return Math.max(0, 0.5f * ((visibleRatio - 1) / visibleRatio));
	}

	private final ZoomState zoomState = new ZoomState();

	private ZoomRatio viewRatio;

	public final ZoomState getZoomState() {
		return zoomState;
	}

	public final void setViewRatio(final ZoomRatio ratio) {
		if (viewRatio != null)
			viewRatio.deleteObserver(this);

		viewRatio = ratio;
		viewRatio.addObserver(this);
	}

	public final void pan(final float dx, final float dy) {
		// dx is a fraction of the view; dividing by visible width turns it into a fraction of the
		// image, so at zoom 2 a full-width drag moves the center by 0.5.
		final float aspectRatio = viewRatio.getAspectRatio();

		// change center
		zoomState.setCenterX(zoomState.getCenterX() + dx
				/ zoomState.visibleWidth(aspectRatio));

		zoomState.setCenterY(zoomState.getCenterY() + dy
				/ zoomState.visibleHeight(aspectRatio));

		clampPan();
		zoomState.notifyObservers();
	}

	private void clampPan() {
		final float aspectRatio = viewRatio.getAspectRatio();

		final float visibleWidth = zoomState.visibleWidth(aspectRatio);
		final float visibleHeight = zoomState.visibleHeight(aspectRatio);

		final float minX = 0.5f - panMargin(visibleWidth);
		final float maxX = 0.5f + panMargin(visibleWidth);

		final float minY = 0.5f - panMargin(visibleHeight);
		final float maxY = 0.5f + panMargin(visibleHeight);

		if (zoomState.getCenterX() > maxX)
			zoomState.setCenterX(maxX);

		if (zoomState.getCenterX() < minX)
			zoomState.setCenterX(minX);

		if (zoomState.getCenterY() > maxY)
			zoomState.setCenterY(maxY);

		if (zoomState.getCenterY() < minY)
			zoomState.setCenterY(minY);
	}

	public final void zoomAt(final float scale, final float zcx, final float zcy) {
		final float aspectRatio = viewRatio.getAspectRatio();

		final float currentVisibleWidth = zoomState.visibleWidth(aspectRatio);
		final float currentVisibleHeight = zoomState.visibleHeight(aspectRatio);

		zoomState.setZoom(zoomState.getZoom() * scale); // 放大发生
		// Clamping first makes the center shift below match the zoom actually applied.
		clampZoom();

		final float nextVisibleWidth = zoomState.visibleWidth(aspectRatio);
		final float nextVisibleHeight = zoomState.visibleHeight(aspectRatio);

		// Keeps the image point under the focus fixed: zooming from 1 to 2 at zcx = 1 with aspect
		// 1 adds 0.5 * (1 - 0.5) = 0.25, so the center becomes 0.75 and the right edge stays at
		// the right.
		zoomState.setCenterX(zoomState.getCenterX()
				+ (zcx - 0.5f) // zcx-0.5f是缩放后图片偏移的位置
				* (1 / currentVisibleWidth - 1 / nextVisibleWidth)); // 摇动到下一个位置

		zoomState.setCenterY(zoomState.getCenterY()
				+ (zcy - 0.5f)
				* (1 / currentVisibleHeight - 1 / nextVisibleHeight));

		clampPan();
		zoomState.notifyObservers();
	}

	private void clampZoom() {
		if (zoomState.getZoom() > 16)
			zoomState.setZoom(16);

		if (zoomState.getZoom() < 1)
			zoomState.setZoom(1);
	}

	/**
	 * A new ratio changes the visible sizes, so the limits are reapplied here without notifying.
	 */
	@Override
	public final void update(final Observable observable, final Object data) {
		clampZoom();
		clampPan();
	}
}

/*
 * Holds a zoom factor and a center given as fractions of the image, 0.5 being the middle. The
 * setters mark a change only when a value differs, so one notifyObservers after several edits
 * notifies once or not at all.
 */
package com.sylevo.olympic.activity.zoom;

import java.util.Observable;

public final class ZoomState extends Observable {
	private float zoom;
	private float centerX;
	private float centerY;

	public ZoomState() {
		setCenterX(0.5f);
		setCenterY(0.5f);
		setZoom(1.f);
		
		// No observers exist yet, so this only clears the changed flag.
		notifyObservers();
	}

	public final float getCenterX() {
		return centerX;
	}

	public final void setCenterX(final float centerX) {
		if (centerX != this.centerX) {
			this.centerX = centerX;
			setChanged();
		}
	}

	public final float getCenterY() {
		return centerY;
	}

	public final void setCenterY(final float centerY) {
		if (centerY != this.centerY) {
			this.centerY = centerY;
			setChanged();
		}
	}

	public final float getZoom() {
		return zoom;
	}

	public final void setZoom(final float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}

	/**
	 * With aspect 2 and zoom 1, visibleWidth is 1 and visibleHeight is 0.5.
	 */
	public final float visibleWidth(final float aspectRatio) {
		return Math.min(this.zoom, this.zoom * aspectRatio);
	}

	public final float visibleHeight(final float aspectRatio) {
		return Math.min(this.zoom, this.zoom / aspectRatio);
	}
}

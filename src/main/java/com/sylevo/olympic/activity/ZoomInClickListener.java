/*
 * Zoom-in handler that doubles the preview zoom and notifies observers with true. Once the zoom
 * reaches 6 it disables further zoom-in, keeping zoom-out enabled.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {
	private PreviewActivity activity;

	ZoomInClickListener(PreviewActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onClick(View view) {
		float zoom = activity.zoomObservable.getZoom();
		activity.zoomObservable.setZoom(zoom * 2.0F);
		boolean isZoomOutEnabled = true;
		activity.zoomObservable.notifyObservers(isZoomOutEnabled);
		// E.g. 4 doubles to 8, at least 6, so zoom-in turns off; from 1, the result 2 keeps both
		// buttons enabled.
		if (activity.zoomObservable.getZoom() >= 6.00F) {
			activity.zoomControls.setIsZoomInEnabled(!isZoomOutEnabled);
			activity.zoomControls.setIsZoomOutEnabled(isZoomOutEnabled);
		} else {
			activity.zoomControls.setIsZoomOutEnabled(isZoomOutEnabled);
			activity.zoomControls.setIsZoomInEnabled(isZoomOutEnabled);
		}
	}
}

/*
 * Zoom-out handler that halves the preview zoom and notifies observers with true. At 1 or below it
 * disables further zoom-out while re-enabling zoom-in.
 */
package com.sylevo.olympic.activity;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {
	private PreviewActivity activity;

	ZoomOutClickListener(PreviewActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onClick(View view) {
		float zoom = activity.zoomObservable.getZoom();
		activity.zoomObservable.setZoom(zoom * 0.5F);
		boolean isZoomOutEnabled = true;
		activity.zoomObservable.notifyObservers(isZoomOutEnabled);
		// E.g. 2 halves to 1, which turns zoom-out off; 8 halves to 4 and keeps both buttons
		// enabled.
		if (activity.zoomObservable.getZoom() <= 1.00F) {
			activity.zoomControls.setIsZoomOutEnabled(!isZoomOutEnabled);
			activity.zoomControls.setIsZoomInEnabled(isZoomOutEnabled);
		} else {
			activity.zoomControls.setIsZoomOutEnabled(isZoomOutEnabled);
			activity.zoomControls.setIsZoomInEnabled(isZoomOutEnabled);
		}
	}
}

/*
 * Draws its bitmap zoomed and panned by a ZoomState, scaled with a ZoomRatio that relates the
 * image's aspect ratio to the view's. The view observes the state and invalidates on each
 * notification. onDraw maps center and zoom to a source rectangle on the bitmap and a destination
 * rectangle on screen, trimming both where the source leaves the bitmap. The ratio is refreshed on
 * layout and when a bitmap is set, and the drawable must be a BitmapDrawable.
 */
package com.sylevo.olympic.activity.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends ImageView implements Observer {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	private ZoomState zoomState;

	private ZoomRatio zoomRatio = new ZoomRatio();

	public ImageZoomView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		setZoomState(new ZoomState());
	}

	/**
	 * Needs a drawable with a bitmap; until then it returns and the ratio keeps its old value.
	 * notifyObservers reaches observers only when updateAspectRatio marked a change.
	 */
	private void updateZoomRatio() {
		if (getDrawable() == null)
			return;

		Bitmap img = ((BitmapDrawable) getDrawable()).getBitmap();

		if (img == null)
			return;

		zoomRatio.updateAspectRatio(getWidth(), getHeight(), img.getWidth(),
				img.getHeight());

		zoomRatio.notifyObservers();
	}

	public final ZoomRatio getZoomRatio() {
		return zoomRatio;
	}

	/**
	 * Moves the observer registration from the old state to the new one, so only the current state
	 * triggers redraws; null makes onDraw fall back to plain ImageView drawing.
	 */
	public final void setZoomState(final ZoomState state) {
		if (zoomState != null)
			zoomState.deleteObserver(this);

		zoomState = state;

		if (zoomState != null)
			zoomState.addObserver(this);

		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		Bitmap img = getDrawable() == null ? null : ((BitmapDrawable) getDrawable()).getBitmap();

		if (zoomState == null) {
			super.onDraw(canvas);
		} else if (img != null) {
			final int vWidth = getWidth();
			final int vHeight = getHeight();
			final int bWidth = img.getWidth();
			final int bHeight = img.getHeight();
			final float centerX = zoomState.getCenterX();
			final float centerY = zoomState.getCenterY();

			// Example: a 400x400 view, an 800x400 bitmap, zoom 1 and center 0.5 give aspect ratio
			// 2, visible width 1 and visible height 0.5, so both scales are 0.5 and the source
			// spans 0..800 by -200..600.
			final float scaleX = (vWidth * zoomState
					.visibleWidth(zoomRatio.getAspectRatio())) / bWidth;
			final float scaleY = (vHeight * zoomState
					.visibleHeight(zoomRatio.getAspectRatio())) / bHeight;

			srcRect.left = (int) (bWidth * centerX - vWidth
					/ (2 * scaleX));
			srcRect.top = (int) (bHeight * centerY - vHeight /
					(2 * scaleY));

			srcRect.right = (int) (srcRect.left + vWidth / scaleX);
			srcRect.bottom = (int) (srcRect.top + vHeight /
					scaleY);

			dstRect.left = getLeft();
			dstRect.top = getTop();
			dstRect.right = getRight();
			dstRect.bottom = getBottom();

			// Trimming keeps source and destination in step: in the example, top -200 moves the
			// destination top down by 200*0.5 = 100 px and bottom 600 moves its bottom up by 100
			// px, leaving a centered band.
			if (srcRect.left < 0) {
				dstRect.left += -srcRect.left * scaleX;
				srcRect.left = 0;
			}

			if (srcRect.right > bWidth) {
				dstRect.right -= (srcRect.right - bWidth) * scaleX;
				srcRect.right = bWidth;
			}

			if (srcRect.top < 0) {
				dstRect.top += -srcRect.top * scaleY;
				srcRect.top = 0;
			}

			if (srcRect.bottom > bHeight) {
				dstRect.bottom -= (srcRect.bottom - bHeight) * scaleY;
				srcRect.bottom = bHeight;
			}

			canvas.drawBitmap(img, srcRect, dstRect, paint);
			System.out.println("mRectDst" + dstRect.toString());
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top,
			final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateZoomRatio();

	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		updateZoomRatio();
		invalidate();
	}

	@Override
	public void update(final Observable observable, final Object data) {
		invalidate();
	}
}

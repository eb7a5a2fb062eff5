/*
 * Stores the image aspect ratio divided by the view aspect ratio, and marks a change only when the
 * value differs.
 */
package com.sylevo.olympic.activity.zoom;

import java.util.Observable;

public final class ZoomRatio extends Observable  {
	private float aspectRatio;

	public final float getAspectRatio() {
		return aspectRatio;
	}

	public final void updateAspectRatio(final float containerWidth, final float containerHeight,
			final float imageWidth, final float imageHeight) {
		final float viewRatio = containerWidth / containerHeight;
		final float imageRatio = imageWidth / imageHeight;

		final float previousRatio = aspectRatio;
		// Example: an 800x400 image in a 400x400 view gives 2.
		aspectRatio = imageRatio / viewRatio;

		if (aspectRatio != previousRatio)
			setChanged();
	}
}

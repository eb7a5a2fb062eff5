/*
 * Image callback for the guide screen. It shows a loaded bitmap in the given ImageView and ignores
 * file and path results.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylevo.olympic.model.ImageCallback;

import java.io.File;

final class GuideImageCallback implements ImageCallback {
	private GuideActivity activity;
	private ImageView imageView;

	public GuideImageCallback(GuideActivity activity1, ImageView imageView1) {
		activity = activity1;
		imageView = imageView1;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// CENTER keeps the bitmap at its own size, centred and cropped if it is larger than the
		// view.
		imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public final void onFileLoaded(File file) {
	}

	@Override
	public final void onPathLoaded(String s) {
	}
}

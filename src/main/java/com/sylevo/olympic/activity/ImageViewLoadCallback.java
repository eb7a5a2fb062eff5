/*
 * ImageCallback that puts a loaded bitmap into the ImageView given at construction; path and file
 * results are ignored, so only bitmap loads change the view.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylevo.olympic.model.ImageCallback;

import java.io.File;

public final class ImageViewLoadCallback implements ImageCallback
{
	private ImageView imageView;

	public ImageViewLoadCallback(ImageView imageView)
	{
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onPathLoaded(String path)
	{
	}

	@Override
	public void onFileLoaded(File file)
	{
	}

}

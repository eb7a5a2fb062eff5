/*
 * ImageCallback for QingHaiPhotoAdapter that shows a loaded bitmap in its ImageView; path and file
 * results are ignored, and the stored adapter is not read.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylevo.olympic.model.ImageCallback;

import java.io.File;

final class ImageViewCallback2 implements ImageCallback {
    private QingHaiPhotoAdapter activity;
    private ImageView imageView;

    public ImageViewCallback2(QingHaiPhotoAdapter activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onPathLoaded(String path) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // Sets the bitmap directly on the view captured when this callback was created.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void onFileLoaded(File file) {
    }

}

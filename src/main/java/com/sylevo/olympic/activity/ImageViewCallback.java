/*
 * Image-loader callback that shows a loaded bitmap in the ImageView it was built with. File and
 * path results are ignored.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylevo.olympic.model.ImageCallback;

import java.io.File;

final class ImageViewCallback implements ImageCallback {
    private ImageView imageView;
    private ContactCursorAdapter holder;

    public ImageViewCallback(ContactCursorAdapter holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onFileLoaded(File file) {
    }

    @Override
    public void onPathLoaded(String path) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap is set as delivered, so a null clears the view.
        imageView.setImageBitmap(bitmap);
    }
}

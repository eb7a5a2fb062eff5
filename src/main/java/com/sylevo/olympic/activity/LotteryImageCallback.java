/*
 * Image loader callback that puts a loaded bitmap into the ImageView given at construction. A null
 * bitmap leaves the current image in place, and file and path results are ignored.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylevo.olympic.model.ImageCallback;

import java.io.File;

final class LotteryImageCallback implements ImageCallback {
    private LotteryDetailsActivity activity;

    private ImageView imageView;
    
    public LotteryImageCallback(LotteryDetailsActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap b) {
        if (null != b) {
            imageView.setImageBitmap(b);
        }
    }

    @Override
    public void onFileLoaded(File f) {

    }

    @Override
    public void onPathLoaded(String path) {

    }

}

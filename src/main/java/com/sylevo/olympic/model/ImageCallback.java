/*
 * Receives a finished image load as a bitmap, a path string, or a file.
 */
package com.sylevo.olympic.model;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onPathLoaded(String url);

    void onFileLoaded(File file);
}

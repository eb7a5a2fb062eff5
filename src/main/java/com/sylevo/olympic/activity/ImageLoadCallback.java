/*
 * ImageCallback for the image preview dialog. A loaded bitmap hides the dialog's progress bar and
 * is shown in the image view. onPathLoaded is treated as a failure: it hides the progress bar,
 * dismisses the dialog and shows a load-error toast. onFileLoaded does nothing.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.ImageCallback;

import java.io.File;

final class ImageLoadCallback implements ImageCallback {
    private ImageView imageView;
    private ImagePreviewDialog dialog;

    public ImageLoadCallback(ImagePreviewDialog d, ImageView imageView) {
        this.dialog = d;
        this.imageView = imageView;
    }

    @Override
    public final void onPathLoaded(String path) {
        dialog.progressBar.setVisibility(View.GONE);
        dialog.dismiss();
        Toast.makeText(dialog.context, R.string.image_loaded_error_text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        dialog.progressBar.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void onFileLoaded(File file) {
    }
}

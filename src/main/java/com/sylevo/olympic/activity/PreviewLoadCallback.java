/*
 * Receives the outcomes of an ImageLoader request for PreviewActivity and updates its views: a
 * decoded bitmap, a downloaded file played as a GIF, or a returned URL. The file path centres the
 * GifView by padding. The URL path shows an error toast, or, for the GIF, switches to the zoomable
 * view and requests a JPEG of the same image through a new instance of this callback. Most state
 * lives in the activity's fields, which these methods read and overwrite.
 */
package com.sylevo.olympic.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylevo.olympic.R;
import com.sylevo.olympic.activity.zoom.TouchZoomListener;
import com.sylevo.olympic.activity.zoom.ZoomController;
import com.sylevo.olympic.activity.zoom.ZoomMode;
import com.sylevo.olympic.model.ImageCallback;
import com.sylevo.olympic.model.ImageLoader;
import com.zentarex.widget.DecodeMode;
import com.zentarex.widget.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Preview prepare listener.
 */
final class PreviewLoadCallback implements ImageCallback {
    /**The preview activity*/
    private PreviewActivity previewActivity;

    /**
     * Image view to show bitmap.
     */
    private ImageView imageView;

    /**
     * Image view to show gif.
     */
    private GifView gifView;

    /**
     * Constructor for image view.
     * @param activity the preview activity
     * @param view image view
     */
    public PreviewLoadCallback(PreviewActivity activity, ImageView view) {
        // Leaves gifView null; onBitmapLoaded needs imageView, so this constructor suits bitmap
        // loads.
        previewActivity = activity;
        imageView = view;
    }

    /**
     * Constructor for gif view.
     * @param activity the preview activity
     * @param view gif view
     */
    public PreviewLoadCallback(PreviewActivity activity, GifView view) {
        // Leaves imageView null, so onBitmapLoaded must not be delivered to an instance built this
        // way.
        previewActivity = activity;
        gifView = view;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        previewActivity.progressBar.setVisibility(View.GONE);
        if (null == bitmap) {
            // A failed load shows the toast only while the target view is on screen.
            if (imageView.isShown()) {
                // only show error message
                Toast.makeText(previewActivity, 
                        previewActivity.getString(R.string.image_loaded_error_text), 
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            previewActivity.bitmap = bitmap;
            imageView.setImageBitmap(bitmap);
            // The zoom controls appear only once a bitmap has arrived.
            previewActivity.setControlsVisible(true);
        }
    }

    @Override
    public final void onFileLoaded(File file) {
        previewActivity.imageFile = file;
        previewActivity.progressBar.setVisibility(View.GONE);
        previewActivity.gifView.setVisibility(View.VISIBLE);
        previewActivity.gifView.setDecodeMode(DecodeMode.COVER);
        try {
            // A missing file is printed and skipped, and the code below still decodes the same
            // path.
            previewActivity.gifView.loadStream(new FileInputStream(file));
        } catch (FileNotFoundException ignored) {
            ignored.printStackTrace();
        }

        // The file is decoded a second time only to read its size; decodeFile returns null for
        // undecodable data, and the next line needs a non-null bitmap.
        Bitmap imageBitmap = BitmapFactory.decodeFile(file.getPath());
        int height = imageBitmap.getHeight();
        int width = imageBitmap.getWidth();
        previewActivity.gifView.setSize(width, height);

        DisplayMetrics metrics = new DisplayMetrics();
        previewActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;
        // Halving both sizes centres the image: a 400x300 image on a 1080x1920 screen gives left
        // 540-200=340 and top 960-150=810, and an image wider than the screen gives negative
        // padding.
        width = width / 2;
        height = height / 2;
        deviceWidth = deviceWidth / 2;
        deviceHeight = deviceHeight / 2;
        int leftPadding = deviceWidth - width;
        int topPadding = deviceHeight - height;
        previewActivity.gifView.setPadding(leftPadding, topPadding, 0, 0);
    }

    @Override
    public final void onPathLoaded(String imageUrl) {
        if (previewActivity.imageZoomView.isShown()) {
            previewActivity.progressBar.setVisibility(View.GONE);
            Toast.makeText(previewActivity, 
                    previewActivity.getString(R.string.image_loaded_error_text), 
                    Toast.LENGTH_SHORT).show();
        }
        // The GIF fallback runs only when the returned URL is the activity's imageUrl with "X"
        // appended.
        if (previewActivity.gifView.isShown() 
                && imageUrl.equals(previewActivity.imageUrl + "X")) {
            previewActivity.gifView.setVisibility(View.GONE);
            previewActivity.progressBar.setVisibility(View.VISIBLE);
            previewActivity.zoomControls.setVisibility(View.VISIBLE);
            previewActivity.imageZoomView.setVisibility(View.VISIBLE);
            // The new controller is created before its zoom state goes to the view and the touch
            // listener, so both share one state.
            previewActivity.zoomState = new ZoomController();
            previewActivity.zoomObservable = previewActivity.zoomState.getZoomState();
            previewActivity.imageZoomView.setZoomState(previewActivity.zoomObservable);
            previewActivity.zoomTouchListener = new TouchZoomListener();
            previewActivity.zoomTouchListener.setMode(ZoomMode.PAN);
            previewActivity.zoomTouchListener.setController(previewActivity.zoomState);
            previewActivity.zoomState.setViewRatio(previewActivity.imageZoomView.getZoomRatio());
            previewActivity.zoomControls.setVisibility(View.GONE);
            previewActivity.imageZoomView.setImageBitmap(null);
            previewActivity.zoomControls.setOnZoomInClickListener(previewActivity.zoomInListener);
            previewActivity.zoomControls.setOnZoomOutClickListener(previewActivity.zoomOutListener);
            // resetZoom runs after the controller and ratio are set, and zoom-out is disabled
            // right after it.
            previewActivity.resetZoom();
            previewActivity.zoomControls.setIsZoomOutEnabled(false);
            previewActivity.imageZoomView.setOnTouchListener(previewActivity.zoomTouchListener);
    
            // load the "_s.jpg" image in place of the "_t.gif" one
            String bigImageUrl = previewActivity.imageUrl.trim();
            int endLength = "_t.gif".length();
            bigImageUrl = new StringBuilder(bigImageUrl.substring(0, previewActivity.imageUrl.length() - endLength))
                    .append("_s.jpg").toString();
            // A separate callback instance, targeting imageZoomView, handles this second load.
            ImageLoader.getInstance(previewActivity).loadSmallBitmap(bigImageUrl, 
                    new PreviewLoadCallback(previewActivity, previewActivity.imageZoomView));
        }
    }
}

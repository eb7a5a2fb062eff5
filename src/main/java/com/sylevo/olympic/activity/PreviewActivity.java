/*
 * Shows one image full screen, chosen by the URL in the "imageurl" extra. A URL ending in gif goes
 * to a GifView; any other URL goes to an ImageZoomView, which is driven by a ZoomController, its
 * ZoomState and a touch listener in pan mode. The image is taken from ImageLoader's cache when it
 * is there; otherwise a PreviewLoadCallback is passed to loadImage while the progress bar shows.
 * For still images, a touch-down fades in the zoom controls and schedules a PreviewTimerTask on a
 * shared Timer five seconds later, and onDestroy cancels that Timer. The right title button saves
 * the image to external storage, or to the app cache directory when no storage is mounted.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.sylevo.olympic.R;
import com.sylevo.olympic.activity.zoom.ImageZoomView;
import com.sylevo.olympic.activity.zoom.TouchZoomListener;
import com.sylevo.olympic.activity.zoom.ZoomController;
import com.sylevo.olympic.activity.zoom.ZoomMode;
import com.sylevo.olympic.activity.zoom.ZoomState;
import com.sylevo.olympic.model.ImageFileUtil;
import com.sylevo.olympic.model.ImageLoader;
import com.zentarex.widget.GifView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预览大图。
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extras in onCreate. Its suffix picks the GIF or still-image path, and
     * its hashCode names any saved file.
     */
    String imageUrl;

    File imageFile;

    ImageZoomView imageZoomView;

    /**
     * Still image taken from the ImageLoader cache in onCreate; onClick compresses it to JPEG when
     * saving.
     */
    Bitmap bitmap;

    // 缩放控制器
    ZoomController zoomState;

    ZoomControls zoomControls;

    /**
     * ZoomState obtained from zoomState in onCreate and handed to imageZoomView. Both stay null on
     * the GIF path, so resetZoom may only run for still images.
     */
    ZoomState zoomObservable;

    /**
     * Set to pan mode in onCreate and attached to imageZoomView, so a single-finger drag moves the
     * image through the controller.
     */
    TouchZoomListener zoomTouchListener;

    ProgressBar progressBar;

    /**
     * Created in the constructor with this activity, so it exists before onCreate runs.
     */
    Handler uiHandler;

    /**
     * Zoom-in button handler, built at construction and attached to zoomControls in onCreate for
     * still images only.
     */
    View.OnClickListener zoomInListener = new ZoomInClickListener(this);

    View.OnClickListener zoomOutListener = new ZoomOutClickListener(this);

    /**
     * Set in onCreate from the URL suffix. When true, zoom objects are never built and touches do
     * not show controls.
     */
    private boolean isGif = false;

    /**
     * Milliseconds that setControlsVisible waits before the PreviewTimerTask runs.
     */
    private final long hideDelay = 5000L;
    /**
     * One Timer serves the whole activity. After onDestroy cancels it, schedule throws
     * IllegalStateException, which setControlsVisible catches.
     */
    private Timer timer = new Timer();
    /**
     * The task scheduled most recently by setControlsVisible, or null. It is cancelled before it
     * is replaced, so this method leaves at most one task pending.
     */
    private TimerTask hideTask = null;

    GifView gifView;

    public PreviewActivity() {
        uiHandler = new PreviewHandler(this);
    }

    /**
     * Stores the URL under "imageurl", the same key onCreate reads back.
     */
    public static Intent createIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, PreviewActivity.class);
        Bundle data = new Bundle();
        data.putString("imageurl", imageUrl);
        intent.putExtras(data);
        return intent;
    }

    //重置图片位置和缩放尺寸
    final void resetZoom() {
        // Centre coordinates are fractions of the image, so 0.5 and 0.5 place its middle at the
        // view centre, and zoom 1 is the unscaled fit.
        zoomObservable.setCenterX(0.5f);
        zoomObservable.setCenterY(0.5f);
        zoomObservable.setZoom(1f);
        // Observers of the state only pick up the three new values once this runs.
        zoomObservable.notifyObservers();
    }

    /**
     * 设置缩放控件是否可视。
     */
    public final void setControlsVisible(boolean visible) {
        // Acts only on a real change of visibility. Repeated touch-downs while the controls are
        // already visible neither replay the fade nor restart the five-second task.
        if (visible) {
            if (zoomControls.getVisibility() != View.VISIBLE) {
                // Fades in from 10% to full opacity over 500 ms.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                alphaAnimation.setDuration(500);
                zoomControls.setAnimation(alphaAnimation);
                zoomControls.setVisibility(View.VISIBLE);
                // Drops any pending task so an earlier run cannot act on the controls just shown.
                if (hideTask != null) {
                    hideTask.cancel();
                }
                hideTask = null;
                hideTask = new PreviewTimerTask(this);
                try {
                    // Runs the new task once, hideDelay (5000 ms) from now.
                    timer.schedule(hideTask, hideDelay);
                } catch (IllegalStateException e) {
                    // The timer is cancelled once the activity is destroyed.
                }
            }
        } else {
            if (zoomControls.getVisibility() != View.GONE) {
                // Mirror of the fade-in: goes from full opacity to 10% over 500 ms, then the view
                // is GONE.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                alphaAnimation.setDuration(500);
                zoomControls.setAnimation(alphaAnimation);
                zoomControls.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // GIFs have no zoom controls, so touches pass through untouched.
        if (isGif) {
            return super.dispatchTouchEvent(event);
        } else {
            // Only the first finger down counts. The event is still dispatched afterwards so the
            // zoom view's touch listener can pan.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setControlsVisible(true);
            }
            return super.dispatchTouchEvent(event);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.equals(layout.rightButton)) {// save file
            File dir;
            // Prefers external storage and creates the save folder when it is absent; otherwise it
            // falls back to getCacheDir.
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                File sdDir = Environment.getExternalStorageDirectory();
                File appDir = new File(sdDir, "/examplevendor/caibo");
                dir = new File(appDir, "/save");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                dir = this.getCacheDir();
            }
            String fileName;
            if (isGif) {
                // String.hashCode is an int and may be negative, so a saved name can look like
                // "-1234.gif".
                fileName = dir.getPath() + "/" + imageUrl.hashCode() + ".gif";
                // The source path is made by replacing every "save" in the folder path with
                // "cache". For example, ".../caibo/save" becomes ".../caibo/cache", and the same
                // hash-named GIF is copied across.
                ImageFileUtil.copyFile(dir.getPath().replace("save", "cache") + "/" + imageUrl.hashCode() + ".gif", dir.getPath() + "/" + imageUrl.hashCode() + ".gif");
            } else {
                fileName = dir.getPath() + "/" + imageUrl.hashCode() + ".jpg";
                // Saves the cached bitmap held in the field as JPEG under the hash-based name.
                ImageFileUtil.saveBitmap(bitmap, fileName, Bitmap.CompressFormat.JPEG);
            }
            // The toast text is the resource string followed by the full saved path.
            Toast.makeText(this,
                    getString(R.string.image_saved_toast_text) + fileName,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only while the GIF is on screen. It re-reads the image file's pixel size and
        // recentres the GIF for the new screen shape.
        if (gifView.isShown()) {
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath());
            int height = bm.getHeight();
            int width = bm.getWidth();
            gifView.setSize(width, height);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            // Left and top padding place the image centre at the screen centre. For example, a
            // 480x800 screen with a 200x100 image gives 240-100=140 on the left and 400-50=350 on
            // top.
            gifView.setPadding(mScreenWidth / 2 - width / 2, mScreenHeight / 2 - height / 2, 0, 0);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_image_layout);
        this.setLeftButton((byte) 0, R.string.back, this.backListener);
        this.setRightButton((byte) 0, R.string.save, this);
        layout.leftButton.setBackgroundResource(R.drawable.title_left_button);

        imageZoomView = (ImageZoomView) findViewById(R.id.imagezoomview_img);
        zoomControls = (ZoomControls) findViewById(R.id.imageview_control);

        gifView = (GifView) findViewById(R.id.imageview_gif);
        progressBar = (ProgressBar) findViewById(R.id.loadingphoto);

        progressBar.setPadding(0, 0, 15, 0);
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null) {
            // Uses the key written by createIntent.
            imageUrl = intent.getExtras().getString("imageurl");
        }
        // The test is on the lowercased, trimmed URL, so "a.GIF " counts as a GIF. Any URL whose
        // last three letters are gif matches, with or without a dot.
        if (imageUrl.toLowerCase().trim().endsWith("gif")) {
            isGif = true;
            imageZoomView.setVisibility(View.GONE);
            zoomControls.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
        } else {
            isGif = false;
            gifView.setVisibility(View.GONE);
            zoomControls.setVisibility(View.VISIBLE);
            imageZoomView.setVisibility(View.VISIBLE);
            // The controller owns the ZoomState. The view and the touch listener both share it, so
            // a pan and a zoom-button press change the same state.
            zoomState = new ZoomController();
            zoomObservable = zoomState.getZoomState();
            imageZoomView.setZoomState(zoomObservable);
            zoomTouchListener = new TouchZoomListener();
            zoomTouchListener.setMode(ZoomMode.PAN);
            zoomTouchListener.setController(zoomState);
            zoomState.setViewRatio(imageZoomView.getZoomRatio());

            // Hidden again straight after being shown at 213. The controls appear only on the
            // first touch or when a cached bitmap is shown below.
            zoomControls.setVisibility(View.GONE);
            imageZoomView.setImageBitmap(null);
            zoomControls.setOnZoomInClickListener(zoomInListener);
            zoomControls.setOnZoomOutClickListener(zoomOutListener);
            // Must follow 216, because resetZoom writes into zoomObservable.
            resetZoom();
            // Zoom starts at 1, so zooming out is disabled from the start.
            zoomControls.setIsZoomOutEnabled(false);
            imageZoomView.setOnTouchListener(zoomTouchListener);
        }

        String uri = imageUrl;

        Bitmap imgBitmap = ImageLoader.getInstance(this).getBitmapFromCache(uri);
        if (imgBitmap != null) {
            // For a GIF, a cache hit only hides the progress bar.
            if (!isGif) {
                bitmap = imgBitmap;
                imageZoomView.setImageBitmap(bitmap);
                setControlsVisible(true);
            }
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            if (isGif) {
                // The callback receives the view that should show the loaded image: the GifView or
                // the zoom view.
                ImageLoader.getInstance(this).loadImage(uri, new PreviewLoadCallback(this, gifView));
            } else {
                ImageLoader.getInstance(this).loadImage(uri, new PreviewLoadCallback(this, imageZoomView));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any pending PreviewTimerTask. Later schedule calls then throw, and
        // setControlsVisible catches that.
        timer.cancel();
        super.onDestroy();
    }
}

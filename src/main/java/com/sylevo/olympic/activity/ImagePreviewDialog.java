/*
 * Shows an image from a URL in a dialog that closes on any key press or touch. show2 builds and
 * shows it. onCreate displays the small bitmap at once when ImageLoader.getSmallBitmap returns
 * one; otherwise it shows the progress bar and starts loadSmallBitmap with an ImageLoadCallback
 * that holds this dialog and the image view.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sylevo.olympic.R;
import com.sylevo.olympic.model.ImageLoader;

public final class ImagePreviewDialog extends AlertDialog
{
	private String imageUrl;
	private ImageView imageView;
	ProgressBar progressBar;
	Context context;

	private ImagePreviewDialog(Context context, String url)
	{
		super(context);
		this.imageUrl = url;
		this.context = context;
	}

	/**
	 * 显示图片预览
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            图片地址
	 */
	public static void show2(Context context, String url)
	{
		ImagePreviewDialog dialog = new ImagePreviewDialog(context, url);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (imageUrl == null)
			this.dismiss();
		setContentView(R.layout.image_preview_dialog);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		imageView = (ImageView) findViewById(R.id.imageView);
		// Here a non-null bitmap hides the spinner and is shown directly, while null sends the
		// request to the loader with the spinner visible.
		Bitmap bmp = ImageLoader.getInstance(context).getSmallBitmap(imageUrl);
		if(bmp!=null)
		{
			progressBar.setVisibility(ProgressBar.GONE);
			imageView.setImageBitmap(bmp);
		}
		else
		{
			progressBar.setVisibility(ProgressBar.VISIBLE);
			ImageLoader.getInstance(context).loadSmallBitmap(imageUrl,new ImageLoadCallback(this,imageView));
		}	
	}

	/**
	 * Any key, including back, closes the dialog and reports the event as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		this.dismiss();
		return true;
	}

	/**
	 * Any touch anywhere closes the preview, so the dialog needs no buttons.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		this.dismiss();
		return true;
	}
}

package com.sylevo.olympic.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap and image-file helpers for the screens that pick, scale and save pictures.
 */
public final class ImageFileUtil {

	public static Bitmap copyBitmap(Bitmap bitmap) {
		return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
	}

	/** Decodes the file at a power-of-two sample size that keeps it within maxWidth x maxHeight; null if unreadable. */
	public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
		return loadScaledBitmap(path, maxWidth, maxHeight);
	}

	public static boolean copyFile(String source, String target) {
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		try (OutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			return false;
		}
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int toPixels(Context context, int dip) {
		return dipToPx(context, dip);
	}
}

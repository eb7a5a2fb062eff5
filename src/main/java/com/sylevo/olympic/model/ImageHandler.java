/*
 * Runs on the given looper and delivers the outcome of an image download to every ImageCallback
 * waiting on that URL. Each message carries the URL in obj and the result in what: 0 for success,
 * anything else for failure. The waiting list is taken out of pendingRequests under its lock, so
 * callbacks registered after that start a new list.
 */
package com.sylevo.olympic.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentarex.common.util.log.AppLog;

import java.io.File;
import java.util.List;

/**
 * 图片处理消息处理器
 */
public final class ImageHandler extends Handler {

    private ImageLoader cache;

    /**
     * 构造器
     *
     * @param looper
     */
    public ImageHandler(ImageLoader cache, Looper looper) {
	super(looper);

	this.cache = cache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
	final String url;
	final boolean isBig;
	// 以"X"结尾的地址表示大图
	if (((String) msg.obj).endsWith("X")) {
	    url = ((String) msg.obj).substring(0,
		    ((String) msg.obj).length() - "X".length());
	    isBig = true;
	} else {
	    url = (String) msg.obj;
	    isBig = false;
	}

	AppLog.debug("ImageCache","url:"+url);
	List<ImageCallback> callbacks;

	synchronized (cache.pendingRequests) {
	    callbacks = (List<ImageCallback>) cache.pendingRequests.get(url);
	    // Removing the list here means each waiting callback is notified once per download result.
	    cache.pendingRequests.remove(url);
	}

	if (callbacks != null && callbacks.size() > 0) {
	    if (msg.what != 0) {
		// 未取得图片时回调地址
		for (int i = 0; i < callbacks.size(); i++) {
		    ImageCallback cb = (ImageCallback) callbacks.get(i);

		    if (isBig) {
			cb.onPathLoaded((String) msg.obj);
		    } else {
			cb.onPathLoaded(url);
		    }
		}
	    } else {
		final Bitmap bitmap;
		// 下载成功时回调

		if (url.toLowerCase().endsWith("gif")
			&& !url.contains("_mid.gif")) {
		    for (int i = 0; i < callbacks.size(); i++) {
			ImageCallback cb = (ImageCallback) callbacks.get(i);

			if (cb != null) {
			    cb.onFileLoaded((File) cache.gifCache.get(url));
			}
		    }
		} else {
		    if (cache.bitmapCache.containsKey(url)) {
			bitmap = (Bitmap) cache.bitmapCache.get(url);
		    } else if (cache.defaultCache.containsKey(url)) {
			// A defaultCache bitmap is handed out once and then removed. If neither cache has the
			// URL, callbacks receive null.
			bitmap = (Bitmap) cache.defaultCache.get(url);
			cache.defaultCache.remove(url);
		    } else {
			bitmap = null;
		    }

		    for (int i = 0; i < callbacks.size(); i++) {
			ImageCallback cb = (ImageCallback) callbacks.get(i);

			if (cb != null) {
			    cb.onBitmapLoaded(bitmap);
			}
		    }
		}
	    }
	}

	super.handleMessage(msg);
    }

}

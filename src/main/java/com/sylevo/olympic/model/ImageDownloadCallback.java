/*
 * Receives stream and failure callbacks for image requests issued by ImageLoader and turns each
 * one into a message on the loader's handler: what 0 with the URL on success, what -1 on failure.
 * A request id is looked up first in headRequestUrls, then in previewRequestUrls, and its entry is
 * removed once handled. Downloaded bytes go to a temporary file in the cache directory. That file
 * is then renamed to the URL's hash code plus .jpg or .gif and recorded in the matching cache.
 */
package com.sylevo.olympic.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.zentarex.common.net.Request;
import com.zentarex.engine.listener.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片下载回调
 */
final class ImageDownloadCallback implements RequestListener {
    private ImageLoader cache;

    /**
     * 构造器
     *
     * @param cache
     */
    ImageDownloadCallback(ImageLoader cache) {
	this.cache = cache;
    }

    @Override
    public final void onFailed(int reqId, int errorCode) {
	String url = null;

	// Removing the id here means a later callback for the same request finds no URL.
	if (cache.headRequestUrls.containsKey(reqId)) {
	    url = (String) cache.headRequestUrls.get(reqId);
	    cache.headRequestUrls.remove(reqId);
	} else if (cache.previewRequestUrls.containsKey(reqId)) {
	    url = (String) cache.previewRequestUrls.get(reqId);
	    cache.previewRequestUrls.remove(reqId);
	}

	cache.handler.sendMessage(cache.handler.obtainMessage(-1, url));
    }

    @Override
    public final void onResponse(int requestId, byte[] response, Request req) {
    }

    @Override
    public final void onStream(int requestId, InputStream is, long length) {
	// 控制大图尺寸在1M以下
	if (length > 1048576L && is == null) {
	    // 在地址后加"X"标记大图，交给后续代码判断处理
	    Message msg = cache.handler
		    .obtainMessage(-1,
			    cache.previewRequestUrls.get(requestId) + "X");
	    cache.handler.sendMessage(msg);
	    return;
	}

	File path = ImageLoader.getCacheDir(cache.context);
	// 生成一个临时文件名
	File tmpFile = new File(path, (System.currentTimeMillis() + cache.random
		.nextInt())
		+ ".tmp");

	try {
	    if (tmpFile.exists()) {
		tmpFile.delete();
	    }

	    FileOutputStream fos = new FileOutputStream(tmpFile);

	    byte[] buf = new byte[1024];
	    int readCnt;

	    while ((readCnt = is.read(buf)) != -1) {
		fos.write(buf, 0, readCnt);
		fos.flush();
	    }

	    fos.close();

	    // 下载结束以后
	    String url = null;
	    File f;

	    // Head images are checked before previews, so an id present in both maps is handled as a
	    // head image.
	    if (cache.headRequestUrls.containsKey(requestId)) {
		url = (String) cache.headRequestUrls.get(requestId);
		cache.headRequestUrls.remove(requestId);

		// 重命名为缓存文件名
		f = new File(path, url.hashCode() + ".jpg");
		tmpFile.renameTo(f);
		Bitmap newbitmap = BitmapFactory.decodeFile(f.getPath());
		ImageLoader.storeCachedBitmap(cache, url, newbitmap);
	    } else if (cache.previewRequestUrls.containsKey(requestId)
		    && !((String) cache.previewRequestUrls.get(requestId))
			    .toLowerCase().endsWith("gif")) {
		url = (String) cache.previewRequestUrls.get(requestId);
		cache.previewRequestUrls.remove(requestId);
		// 重命名为缓存文件名
		f = new File(path, url.hashCode() + ".jpg");
		tmpFile.renameTo(f);
		Bitmap newbitmap = BitmapFactory.decodeFile(f.getPath());
		// A URL listed in gifUrls has its decoded bitmap stored through storeFixedBitmap instead
		// of the small cache, and is taken off that list.
		if (cache.gifUrls.contains(url)) {
			cache.gifUrls.remove(url);
			ImageLoader.storeFixedBitmap(cache, url, newbitmap);
		} else {
			ImageLoader.storeSmallCachedBitmap(cache, url, newbitmap);
		}
	    } else if (cache.previewRequestUrls.containsKey(requestId)
		    && ((String) cache.previewRequestUrls.get(requestId))
			    .toLowerCase().endsWith("gif")) {
		url = (String) cache.previewRequestUrls.get(requestId);
		cache.previewRequestUrls.remove(requestId);

		// GIF previews are kept as files in gifCache and not decoded, because ImageHandler returns
		// them through onFileLoaded.
		if (cache.gifUrls.contains(url)) {
			cache.gifUrls.remove(url);
		}

		// 重命名为缓存文件名
		f = new File(path, url.hashCode() + ".gif");
		tmpFile.renameTo(f);
		cache.gifCache.put(url, f);
	    }

	    Message msg = cache.handler.obtainMessage(0, url);
	    cache.handler.sendMessage(msg);
	} catch (Exception e) {
	    e.printStackTrace();
	    onFailed(requestId, -1);
	}
    }

}

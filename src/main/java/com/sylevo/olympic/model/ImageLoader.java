/*
 * Serves images from a memory cache, two disk cache folders and an asynchronous download queue,
 * through one instance shared by the whole process. getBitmap, getSmallBitmap and
 * getBitmapFromCache first turn a relative path into a full URL, then check bitmapCache, then read
 * the hashed file from the external or internal cache folder. The load methods go through
 * requestImage, which merges duplicate URLs into one download, records the request id by kind and
 * queues it with imageListener. The lookups and the put methods lock bitmapCache.
 */
package com.sylevo.olympic.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.sylevo.olympic.R;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public final class ImageLoader {

    private static ImageLoader instance; // 唯一实例。

    /**
     * 创建单例
     */
    public static ImageLoader getInstance(Context context) {
        // The first context passed in is kept for the singleton's life; later calls ignore their
        // argument.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * 释放实例的内存。
     */
    public static void release() {
        // Clears the pending callbacks and the memory cache and stops the queue; the next
        // getInstance builds a new loader.
        if (instance != null) {
            instance.pendingRequests.clear();
            instance.bitmapCache.clear();
            if (instance.downloader != null) {
                instance.downloader.stop();
            }
            instance.downloader = null;
            instance = null;
        }
    }

    public static synchronized File getCacheDir(Context context) {
        File sdRoot; // 目录文件句柄。
        // The external folder chosen here is the one getSdCacheDir probes, and the internal
        // fallback is the one getInternalCacheDir probes, so files written under this root are the
        // ones loadDiskBitmap finds.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            /* 当SD卡可以使用时，在自己的目录中创建目录。 */
            sdRoot = Environment.getExternalStorageDirectory();
            sdRoot = new File(sdRoot, "/sample/lottery");
            if (!sdRoot.exists()) {
                sdRoot.mkdirs();
            }
        } else {
            /* 当SD卡不可用时，使用默认的内部缓冲目录。 */
            sdRoot = context.getCacheDir();
        }
        File cacheRoot = new File(sdRoot, "/cache");
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
        return cacheRoot;
    }

    /**
     * Never creates the folder: returns null when storage is not mounted or the folder does not
     * exist yet.
     */
    public static synchronized File getSdCacheDir() {
        File tmpRoot = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdRoot = Environment.getExternalStorageDirectory();
            sdRoot = new File(sdRoot, "/sample/lottery/cache");
            if (sdRoot.exists()) {
                tmpRoot = sdRoot;
            }
        }
        return tmpRoot;
    }

    public static synchronized File getInternalCacheDir(Context context) {
        File internalRoot = context.getCacheDir();
        internalRoot = new File(internalRoot, "/cache");
        // Returns null instead of creating the folder when it is missing.
        if (!internalRoot.exists()) {
            internalRoot = null;
        }
        return internalRoot;
    }

    private ImageLoader(Context context) {
        this.context = context;
        bitmapCache = new Hashtable();
        defaultCache = new Hashtable();
        recentKeys = new Vector();
        fixedKeys = new Vector();
        gifUrls = new Vector();
        pendingRequests = new Hashtable();
        headRequestUrls = new Hashtable();
        previewRequestUrls = new Hashtable();
        // A thread that has no Looper falls back to the main looper.
        if (Looper.myLooper() == null) {
            handler = new ImageHandler(this, Looper.getMainLooper());
        } else {
            handler = new ImageHandler(this, Looper.myLooper());
        }
    }

    /**
     * Static package-level wrappers that give other classes in this package access to the three
     * private put methods.
     */
    static Bitmap storeCachedBitmap(ImageLoader loader, String url, Bitmap bitmap) {
        return loader.putCachedBitmap(url, bitmap);
    }

    static Bitmap storeFixedBitmap(ImageLoader loader, String url, Bitmap bitmap) {
        return loader.putFixedBitmap(url, bitmap);
    }

    static Bitmap storeSmallCachedBitmap(ImageLoader loader, String url, Bitmap bitmap) {
        return loader.putSmallCachedBitmap(url, bitmap);
    }

    private Bitmap loadDiskBitmap(String url) {
        // The disk file name is the URL's hashCode plus .jpg; for the string "ab" that is 97*31+98
        // = 3105, giving 3105.jpg, and a negative hash keeps its minus sign. The external cache is
        // tried first; null means neither folder has the file.
        String fileName = new StringBuilder(String.valueOf(url.hashCode())).append(
                ".jpg").toString();
        File sdCache = getSdCacheDir();
        if (sdCache != null) {
            File imageFile = new File(sdCache, fileName);
            if (imageFile.exists()) {
                return BitmapFactory.decodeFile(imageFile.getPath());
            }
        }
        File iCache = getInternalCacheDir(this.context);
        if (iCache != null) {
            File imageFile = new File(iCache, fileName);
            if (imageFile.exists()) {
                return BitmapFactory.decodeFile(imageFile.getPath());
            }
        }
        return null;
    }

    /**
     * 从内存或磁盘缓存里找Bitmap，找不到时返回Null值。
     */
    public final Bitmap getBitmap(String url) {
        Bitmap result = null;
        // A null or empty URL yields the default portrait instead of null.
        if (url == null || url.length() == 0) {
            result = getDefaultHead();
        } else {
            if (!url.startsWith("http://")) {
                // The host is prefixed as-is with no slash added, so "/a.jpg" becomes the host
                // followed by "/a.jpg"; this string is the key for both the memory lookup and the
                // disk lookup.
                url = "http://t.lottery.example" + url;
            }
            synchronized (bitmapCache) {
                if (bitmapCache.containsKey(url)) {
                    result = (Bitmap) bitmapCache.get(url);
                } else {
                    Bitmap diskCache = loadDiskBitmap(url);
                    if (diskCache != null) {
                        // A disk hit is promoted into memory, and the stored copy is returned
                        // rather than the decoded bitmap.
                        result = putCachedBitmap(url, diskCache);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 异步请求Bitmap资源。
     */
    public final void loadBitmap(String url, ImageCallback callback) {
        if (url != null && url.length() != 0) {
            requestImage(url, callback, (byte) 2);
        }
    }

    /**
     * 获取系统默认的头像。
     */
    public final Bitmap getDefaultHead() {
        Bitmap result;
        // The default portrait sits in bitmapCache under a fixed key that never enters recentKeys,
        // so eviction cannot drop it.
        if (bitmapCache.containsKey("default_userhead_system")) {
            result = (Bitmap) bitmapCache
                    .get("default_userhead_system");
        } else {
            result = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_portrait);
            bitmapCache.put("default_userhead_system", result);
        }
        return result;
    }

    public final Bitmap getSmallBitmap(String url) {
        // Unlike getBitmap, a missing leading slash is added first, so "a.jpg" and "/a.jpg" give
        // the same key. The url must be non-null.
        if (!url.startsWith("http://")) {
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            url = "http://t.lottery.example" + url;
        }

        Bitmap result = null;
        synchronized (bitmapCache) {
            if (bitmapCache.containsKey(url)) {
                result = (Bitmap) bitmapCache.get(url);
            } else {
                Bitmap b = loadDiskBitmap(url);
                if (b != null) {
                    // A disk hit goes into the small-image pool uncopied.
                    result = putSmallCachedBitmap(url, b);
                }
            }
        }
        return result;
    }

    public final void loadSmallBitmap(String url, ImageCallback callback) {
        if (url != null && url.length() != 0) {
            requestImage(url, callback, (byte) 0);
        }
    }

    /**
     * 获取缺省的预览图像。
     */
    public final Bitmap getDefaultPreview() {
        Bitmap result;
        if (bitmapCache.containsKey("default_preview_system")) {
            result = (Bitmap) bitmapCache.get("default_preview_system");
        } else {
            result = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_preview);
            bitmapCache.put("default_preview_system", result);
        }
        return result;
    }

    public final Bitmap getBitmapFromCache(String url) {
        if (!url.startsWith("http://")) {
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            url = "http://t.lottery.example" + url;
        }

        Bitmap result = null;
        synchronized (bitmapCache) {
            if (bitmapCache.containsKey(url)) {
                result = (Bitmap) bitmapCache.get(url);
            } else {
                // A disk hit is not stored in memory, so repeated calls decode the file again.
                result = loadDiskBitmap(url);
            }
        }
        return result;
    }

    /**
     * 异步请求图片；GIF图片会重建帧缓存。
     */
    public final void loadImage(String url, ImageCallback callback) {
        if (url != null && url.length() != 0) {
            // A URL that ends in gif, in any letter case, discards the previous frame map before
            // the request is queued.
            if (url.toLowerCase().endsWith("gif")) {
                gifCache = new HashMap();
            }
            requestImage(url, callback, (byte) 1);
        }
    }

    /**
     * 下载图片的入口信息。
     */
    private void requestImage(String url, ImageCallback callback, byte priority) {
        if (!url.startsWith("http://")) {
            url = "http://t.lottery.example" + url;
        }
        if (downloader == null) {
            downloader = new com.zentarex.lib.http.DownloadQueue();
        }

        // A URL that is already pending starts no second download; its callback joins the URL's
        // list, and is added only if that exact callback is not already there.
        synchronized (pendingRequests) {
            if (pendingRequests.containsKey(url)) {
                List callbacks = (List) pendingRequests.get(url);
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            } else {
                com.zentarex.lib.http.DownloadRequest request = new com.zentarex.lib.http.DownloadRequest(url);
                request.setListener(imageListener);
                request.prepare();
                Vector callbacks = new Vector();
                callbacks.add(callback);
                // Request ids map back to URLs by kind: 2 goes to headRequestUrls, 0 and 1 go to
                // previewRequestUrls, and 1 also adds the URL to gifUrls. Any other value is still
                // downloaded but recorded in neither table.
                if (priority == 2) {
                    headRequestUrls.put(request.getId(), url);
                } else if (priority == 0 || priority == 1) {
                    previewRequestUrls.put(request.getId(), url);
                    if (priority == 1) {
                        gifUrls.add(url);
                    }
                }
                pendingRequests.put(url, callbacks);
                downloader.add(request);
            }
        }
    }

    /**
     * 将头像或预览图像放入缓存。
     */
    private Bitmap putCachedBitmap(String url, Bitmap bitmap) {
        synchronized (bitmapCache) {
            // Eviction runs before insertion once more than 20 keys are held and drops the oldest,
            // so the pool settles at 21. The cache keeps a copy made by ImageFileUtil rather than
            // the caller's bitmap.
            if (recentKeys.size() > 20) {
                String removed = (String) recentKeys.get(0);
                bitmapCache.remove(removed);
                recentKeys.remove(removed);
            }
            Bitmap newBitmap = ImageFileUtil.copyBitmap(bitmap);
            bitmapCache.put(url, newBitmap);
            recentKeys.add(url);
            return newBitmap;
        }
    }

    /**
     * 将小图片放入缓存。
     */
    private Bitmap putSmallCachedBitmap(String url, Bitmap bitmap) {
        synchronized (bitmapCache) {
            // The same oldest-first eviction, capped at six keys. It runs even for a null bitmap,
            // in which case nothing is added.
            if (fixedKeys.size() > 5) {
                String removed = (String) fixedKeys.get(0);
                bitmapCache.remove(removed);
                fixedKeys.remove(removed);
            }
            if (bitmap != null) {
                bitmapCache.put(url, bitmap);
                fixedKeys.add(url);
            }
            return bitmap;
        }
    }

    /**
     * 将固定的图片放入缓存。
     */
    private Bitmap putFixedBitmap(String url, Bitmap bitmap) {
        synchronized (bitmapCache) {
            // Goes to defaultCache, a separate table with no eviction, under bitmapCache's lock.
            defaultCache.put(url, bitmap);
            return bitmap;
        }
    }

    private com.zentarex.lib.http.DownloadListener imageListener = new ImageDownloadCallback(this);
    HashMap gifCache = new HashMap();
    Hashtable defaultCache;
    Vector gifUrls;
    private com.zentarex.lib.http.DownloadQueue downloader;
    public ImageHandler handler;
    Hashtable headRequestUrls;
    Hashtable previewRequestUrls;
    private List fixedKeys;
    Random random = new Random();
    private List recentKeys;
    /**
     * Shared memory cache; recentKeys and fixedKeys list which of its keys can be evicted.
     */
    Hashtable bitmapCache; // 图片缓存。
    Context context;  // 上下文。
    /**
     * Maps each pending URL to the Vector of callbacks waiting on it.
     */
    Hashtable pendingRequests;
}

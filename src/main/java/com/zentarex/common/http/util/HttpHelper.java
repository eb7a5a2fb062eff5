package com.zentarex.common.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.net.base.RequestFactory;

public final class HttpHelper {
    public static HttpRequest createRequest(String url, String method) {
        return RequestFactory.createRequest(url, method);
    }

    /** On a mobile network a large file is fetched in ranges, so a broken link loses one chunk. */
    public static boolean needsRangedDownload(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

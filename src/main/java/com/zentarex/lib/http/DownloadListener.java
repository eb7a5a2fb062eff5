package com.zentarex.lib.http;

import com.zentarex.common.net.Request;

import java.io.InputStream;

/** Outcome of a {@link DownloadRequest}, reported on the download thread under its id. */
public interface DownloadListener {
    void onFailed(int id, int code);

    void onResponse(int id, byte[] body, Request request);

    void onStream(int id, InputStream in, long length);
}

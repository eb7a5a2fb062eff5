package com.zentarex.lib.http;

import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.net.NetworkListener;

import java.io.InputStream;

/** A GET for a {@link DownloadQueue}; once prepared, its body is handed over as a stream. */
public class DownloadRequest extends HttpRequest {
    private boolean stream;

    public DownloadRequest(String url) {
        super(url);
    }

    public void setListener(final DownloadListener listener) {
        setListener(new NetworkListener() {
            public void onStreamReceived(int key, InputStream in, long length) {
                listener.onStream(key, in, length);
            }

            public void onResponseReceived(int key, byte[] body, HttpRequest request) {
                listener.onResponse(key, body, request);
            }

            public void onFailure(int key, int code) {
                listener.onFailed(key, code);
            }
        });
    }

    public void prepare() {
        stream = true;
    }

    @Override
    public boolean isStream() {
        return stream;
    }

    public int getId() {
        return getKey();
    }
}

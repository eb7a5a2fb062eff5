package com.zentarex.common.net;

import java.io.InputStream;

/**
 * Outcome of a queued request, reported on the queue's thread. Failure codes: 6002 no connection,
 * 6003 broken reply, 6004 timed out, otherwise the HTTP status.
 */
public interface NetworkListener {
    void onStreamReceived(int key, InputStream in, long length);

    void onResponseReceived(int key, byte[] body, HttpRequest request);

    void onFailure(int key, int code);
}

package com.zentarex.common.data;

import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.net.NetworkListener;
import com.zentarex.common.net.NetworkQueue;
import com.zentarex.common.net.NetworkRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network queue: one worker thread runs the requests in the order they were queued, so replies
 * come back in that order (a post's details before its comments), and reports to each listener. A
 * non-2xx status is a failure under that status; 6002 means no connection, 6003 a broken reply, 6004
 * a timeout.
 * Stream requests get the open body, or null when it is over 1 MiB.
 */
public class ResponseParser implements NetworkQueue {
    private static final long MAX_STREAM = 1048576L;

    private final ExecutorService workers = Executors.newSingleThreadExecutor();

    public void enqueue(final NetworkRequest request) {
        workers.execute(new Runnable() {
            public void run() {
                perform((HttpRequest) request);
            }
        });
    }

    public void close() {
        workers.shutdownNow();
    }

    private void perform(HttpRequest request) {
        NetworkListener listener = request.getListener();
        int key = request.getKey();
        int failure = 6002;
        try {
            int status = request.execute();
            failure = 6003;
            if (request.isCancelled()) {
                return;
            }
            if (status < 200 || status > 299) {
                listener.onFailure(key, status);
            } else if (request.isStream()) {
                long length = request.getContentLength();
                InputStream in = length > MAX_STREAM ? null : request.getInputStream();
                try {
                    listener.onStreamReceived(key, in, length);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                InputStream in = request.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1;) {
                        body.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                if (!request.isCancelled()) {
                    listener.onResponseReceived(key, body.toByteArray(), request);
                }
            }
        } catch (SocketTimeoutException e) {
            if (!request.isCancelled()) {
                listener.onFailure(key, 6004);
            }
        } catch (IOException e) {
            if (!request.isCancelled()) {
                listener.onFailure(key, failure);
            }
        }
    }
}

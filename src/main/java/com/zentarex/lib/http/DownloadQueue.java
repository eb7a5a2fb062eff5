package com.zentarex.lib.http;

import com.zentarex.common.data.ResponseParser;
import com.zentarex.common.net.NetworkQueue;

public class DownloadQueue {
    private final NetworkQueue queue = new ResponseParser();

    public void add(DownloadRequest request) {
        queue.enqueue(request);
    }

    public void stop() {
        queue.close();
    }
}

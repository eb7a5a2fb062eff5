package com.zentarex.common.net;

public interface NetworkQueue {
    void enqueue(NetworkRequest request);

    void close();
}

package com.zentarex.common.net;

/** A request a {@link NetworkQueue} can run; it reports to its listener under its key. */
public interface NetworkRequest {
    int getKey();

    void setListener(NetworkListener listener);

    void cancel();
}

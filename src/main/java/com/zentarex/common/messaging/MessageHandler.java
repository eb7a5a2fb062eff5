package com.zentarex.common.messaging;

/** Receives what a {@link MessageTransport} brings back for the requests it was sent. */
public interface MessageHandler {
    void onResponse(ResponseMessage response);

    void onRequestFailed(short requestId, int reason);
}

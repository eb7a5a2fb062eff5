package com.zentarex.common.messaging;

/** The body that came back for the request with this id. */
public class ResponseMessage {
    private final short id;
    private final byte[] body;

    public ResponseMessage(MessageHandler handler, short id, byte[] body) {
        this.id = id;
        this.body = body;
    }

    public short getId() {
        return id;
    }

    public byte[] getBody() {
        return body;
    }
}

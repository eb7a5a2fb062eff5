package com.zentarex.common.messaging;

/** Carries requests out and hands their outcome to {@link #handler}. */
public abstract class MessageTransport {
    protected MessageHandler handler;

    protected MessageTransport(MessageHandler handler) {
        this.handler = handler;
    }

    public abstract void send(Object requestKey, RequestMessage message);

    public abstract void cancel(RequestMessage message);

    public abstract void close();
}

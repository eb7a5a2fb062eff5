package com.zentarex.core.data.json;

/** A JSON error: bad text, a missing key or a value of the wrong type. Unchecked. */
public class JsonException extends RuntimeException {

    public JsonException(String message) {
        super(message);
    }
}

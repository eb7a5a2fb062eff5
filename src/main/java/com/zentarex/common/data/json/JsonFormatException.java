package com.zentarex.common.data.json;

import com.zentarex.core.data.json.JsonException;

/** The form every JSON error is thrown in, so both catch forms see it. */
public class JsonFormatException extends JsonException {

    public JsonFormatException(String message) {
        super(message);
    }
}

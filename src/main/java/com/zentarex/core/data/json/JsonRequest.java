package com.zentarex.core.data.json;

import com.zentarex.common.data.json.JsonFormatException;

import org.json.JSONException;
import org.json.JSONStringer;

/** Writes JSON text step by step; each call returns this. */
public class JsonRequest {

    private final JSONStringer stringer = new JSONStringer();

    public JsonRequest beginObject() {
        try {
            stringer.object();
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
        return this;
    }

    public JsonRequest key(String name) {
        try {
            stringer.key(name);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
        return this;
    }

    public JsonRequest value(Object value) {
        try {
            stringer.value(JsonObject.unwrap(value));
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
        return this;
    }

    public JsonRequest endObject() {
        try {
            stringer.endObject();
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
        return this;
    }

    public String toString() {
        return stringer.toString();
    }
}

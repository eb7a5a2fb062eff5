package com.zentarex.core.data.json;

import com.zentarex.common.data.json.JsonFormatException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A JSON array over the platform's org.json; nested values come as JsonObject/JsonArray. */
public class JsonArray {

    final JSONArray json;

    public JsonArray() {
        this(new JSONArray());
    }

    public JsonArray(String text) {
        this(parse(text));
    }

    protected JsonArray(JSONArray json) {
        this.json = json;
    }

    private static JSONArray parse(String text) {
        if (text == null) {
            throw new JsonFormatException("no text");
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) {
        try {
            Object value = json.get(index);
            return value instanceof JSONObject ? object((JSONObject) value) : JsonObject.wrap(value);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    public JsonObject getJsonObject(int index) {
        try {
            return object(json.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    /** Wraps an object element; JsonList makes JsonMap. */
    protected JsonObject object(JSONObject value) {
        return new JsonObject(value);
    }

    public JsonObject getObject(int index) {
        return getJsonObject(index);
    }

    public JsonArray add(Object value) {
        json.put(JsonObject.unwrap(value));
        return this;
    }

    public String toString() {
        return json.toString();
    }
}

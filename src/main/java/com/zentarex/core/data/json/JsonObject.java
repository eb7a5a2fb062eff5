package com.zentarex.core.data.json;

import com.zentarex.common.data.json.JsonFormatException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object over the platform's org.json; errors come as JsonFormatException. */
public class JsonObject {

    final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(String text) {
        this(parse(text));
    }

    protected JsonObject(JSONObject json) {
        this.json = json;
    }

    private static JSONObject parse(String text) {
        if (text == null) {
            throw new JsonFormatException("no text");
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    /** Raw value (String, number, Boolean) or a wrapped JsonObject/JsonArray; throws if missing. */
    public Object get(String key) {
        try {
            return wrap(json.get(key));
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    /** Throws if missing; arrays and objects come as their JSON text. */
    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    public JsonArray getJsonArray(String key) {
        try {
            return new JsonArray(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    /** "" when missing. */
    public String optString(String key) {
        return json.optString(key);
    }

    public String optString(String key, String def) {
        return json.optString(key, def);
    }

    public String stringOr(String key, String def) {
        return optString(key, def);
    }

    public String getStringOrDefault(String key, String def) {
        return optString(key, def);
    }

    /** 0 when missing. */
    public int optInt(String key) {
        return json.optInt(key);
    }

    public int optInt(String key, int def) {
        return json.optInt(key, def);
    }

    public int intOr(String key, int def) {
        return optInt(key, def);
    }

    /** null when missing or not an array. */
    public JsonArray optJsonArray(String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? null : new JsonArray(array);
    }

    public JsonArray optArray(String key) {
        return optJsonArray(key);
    }

    public JsonObject optJsonObject(String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : new JsonObject(object);
    }

    /** A null value removes the key. */
    public JsonObject put(String key, Object value) {
        try {
            json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
        return this;
    }

    public JsonObject putInt(String key, int value) {
        return put(key, Integer.valueOf(value));
    }

    public JsonObject putBoolean(String key, boolean value) {
        return put(key, Boolean.valueOf(value));
    }

    public String toString() {
        return json.toString();
    }

    /** JSON null comes as null. */
    static Object wrap(Object value) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).json;
        }
        return value;
    }
}

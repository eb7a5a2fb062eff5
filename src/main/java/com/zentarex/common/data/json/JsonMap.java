package com.zentarex.common.data.json;

import com.zentarex.core.data.json.JsonObject;

import org.json.JSONObject;

public class JsonMap extends JsonObject {

    public JsonMap(String text) {
        super(text);
    }

    JsonMap(JSONObject json) {
        super(json);
    }

    public String getText(String key) {
        return getString(key);
    }
}

package com.zentarex.common.data.json;

import com.zentarex.core.data.json.JsonArray;
import com.zentarex.core.data.json.JsonObject;

import org.json.JSONObject;

/** A JsonArray whose objects come as JsonMap. */
public class JsonList extends JsonArray {

    public JsonList(String text) {
        super(text);
    }

    protected JsonObject object(JSONObject value) {
        return new JsonMap(value);
    }
}

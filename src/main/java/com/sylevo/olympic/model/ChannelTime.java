/*
 * Builds a fresh time-slot record from a JSON object, copying type, name and mins as strings with
 * optString; nothing is caught or thrown here.
 */
package com.sylevo.olympic.model;

public final class ChannelTime {

    public String type;

    public String name;

    public String mins;

    public static ChannelTime parseChannelTime(com.zentarex.core.data.json.JsonObject jobj) {
        ChannelTime result = new ChannelTime();
        result.type = jobj.optString("type");
        result.name = jobj.optString("name");
        result.mins = jobj.optString("mins");
        return result;
    }
}

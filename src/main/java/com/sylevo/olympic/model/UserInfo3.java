/*
 * Builds a user record from JSON with optString. The catch covers any exception, and the record is
 * returned even if reading stopped partway.
 */
package com.sylevo.olympic.model;

public final class UserInfo3 {

    public String id;

    public String name;

    private String userId;

    private String createTime;

    public static UserInfo3 parseUserInfo(com.zentarex.core.data.json.JsonObject jobj) {
        UserInfo3 result = new UserInfo3();
        try {
            result.id = jobj.optString("id");
            result.name = jobj.optString("name");
            result.userId = jobj.optString("userid");
            result.createTime = jobj.optString("createtime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(id)).append(":")
                .append(name).toString();
    }
}

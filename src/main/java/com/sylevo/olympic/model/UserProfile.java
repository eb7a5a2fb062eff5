/*
 * Builds a user profile from JSON where the same value can arrive under different keys: userId or
 * id, mid_image or image, newTopic or newtopic, and isAtt or is_relation, with the first key
 * preferred each time. fillFrom has no try block, so an exception from any read reaches the caller
 * of parse.
 */
package com.sylevo.olympic.model;

import com.zentarex.engine.util.HtmlUtil;
import com.zentarex.core.data.json.JsonObject;

public final class UserProfile {

    // 用户类型
    public int userType;
    // 性别，默认为2
    public byte sex = 2;
    // 头像
    public String midImage;
    // 最新话题
    public String content;

    public String vip;

    // 是否关注
    public String isAttention;

    public String nickname;

    public int authentication;

    public String userId;

    public UserProfile() {
    }

    public static UserProfile parse(JsonObject json) {
        UserProfile user = new UserProfile();
        fillFrom(json, user);
        return user;
    }

    public static void fillFrom(JsonObject json, UserProfile user) {
        // A null user is skipped. The default sex of 2 is overwritten by the sex key once fillFrom
        // reaches that read.
        if (user != null) {
            // 返回的数据字段不一样，优先取userId
            if (json.stringOr("userId", null) != null) {
                user.userId = json.optString("userId");
            } else {
                // 用户userid
                user.userId = json.optString("id");
            }

            if (json.stringOr("mid_image", null) != null) {
                // 用户头像
                user.midImage = json.optString("mid_image");
            } else {
                // 用户头像
                user.midImage = json.optString("image");
            }
            // 用户昵称
            user.nickname =
                    json.optString("nick_name");
            // 用户类型
            user.userType =
                    json.getInt("usertype");
            // 用户性别
            user.sex =
                    (byte) json.getInt("sex");
            // 是否实名认证
            user.authentication = json.getInt("authentication");
            // 用户微博
            String weibo =
                    json.stringOr("newTopic", null);
            // newTopic is tried first. content stays null when neither key is present and is
            // HTML-decoded otherwise.
            if (weibo == null) {
                weibo =
                        json.stringOr("newtopic", null);
            }
            if (weibo != null) {
                user.content = HtmlUtil.decode(weibo);
            }
            user.vip =
                    json.optString("vip");
            // 是否关注
            user.isAttention =
                    json.stringOr("isAtt", null);
            // isAtt is preferred; is_relation is read only when isAtt is missing.
            if (user.isAttention == null) {
                user.isAttention =
                        json.optString("is_relation");
            }
        }
    }

}

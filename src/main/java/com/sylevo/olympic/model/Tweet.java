/*
 * Models a microblog post parsed from server JSON, including an optional embedded original post
 * for reposts, and writes it back out with toJson. fillFrom reads many fields from a primary key
 * and falls back to another key, because different responses name the same value differently.
 * Content passes through replaceFaces and then HtmlUtil.decode. parseAll returns a list whose
 * first element is the Tweet and whose remaining elements are TweetItem replies parsed from the
 * commonList string. parseCount fills only the three counters.
 */
package com.sylevo.olympic.model;

import com.zentarex.common.util.log.AppLog;
import com.zentarex.engine.util.HtmlUtil;
import com.zentarex.core.data.json.JsonArray;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博
 */
public final class Tweet {

    /**
     * 微博的类型
     */
    public int type = -1;
    /**
     * 附件类型
     */
    public byte attachType;
    /**
     * 图片 跳转地址
     */
    private String site;
    /**
     * 当前Tweet是否已被作者删除，为2时表示已删除
     */
    private int oriDelFlag = -1;
    /**
     * 上述flag标记为2时的提示信息
     */
    public String oriDelMsg;

    /**
     * Copied from the "status" key by fillFrom; toJson does not write it out.
     */
    public String status;
    /**
     * 评论数
     */
    public int countComment;
    /**
     * 转发数
     */
    public int countForward;
    /**
     * 收藏数
     */
    public int countFavorite;
    /**
     * 标题
     */
    private String title;
    /**
     * 附件地址
     */
    public String attach;
    /**
     * 小图地址
     */
    public String attachSmall;

    public String midImage;

    public String vip;

    /**
     * Tweet id
     */
    public String topicId;
    /**
     * 内容
     */
    public String content;
    /**
     * Author nickname
     */
    public String nickname;
    /**
     * 发表时间
     */
    public String time;
    public String userId;
    public String source;
    /**
     * 是否是专家的话题
     */
    public boolean isCc;

    /**
     * Id of the reposted post. fillFrom treats null, empty or "0" as having no original.
     */
    public String originalId;
    /**
     * 原始微博
     */
    public Tweet original;

    public Tweet() {
    }

    /**
     * True only when both the full and the small attachment URLs are non-empty; having one without
     * the other counts as no attachment.
     */
    public boolean hasAttach() {
        return attach != null && attach.length() != 0
                && attachSmall != null && attachSmall.length() != 0;
    }

    public boolean hasOriginal() {
        return original != null;
    }

    /**
     * oriDelFlag defaults to -1 and stays -1 when the JSON has no oriDelFlag key, so only an
     * explicit 2 marks deletion.
     */
    public boolean isDeleted() {
        return this.oriDelFlag == 2;
    }

    /**
     * Matches one face image tag whose file name is F followed by digits. The fixed prefix and
     * suffix lengths used in replaceFaces depend on this exact form.
     */
    private static Pattern facePattern = Pattern
            .compile("<img src=\"http://img.site.example/style/images/faces/F[0-9]+.gif\"/>");

    /**
     * 把表情图片标签替换为[编号]形式
     */
    public static String replaceFaces(String content) {
        StringBuffer sb = new StringBuffer();
        Matcher m = facePattern.matcher(content);
        int position = 0;
        String findStr;
        // Text between matches is copied unchanged, and each match becomes its code in brackets.
        // For example, "hi", then a tag for F12, then "!" becomes "hi[F12]!". position records
        // where the last match ended.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (end > start && start >= 0) {
                /** 添加body */
                sb.append(content.substring(position, start));
                /** 取出表情编号 */
                findStr = content.substring(start, end);
                // The code starts right after the tag's fixed prefix, which is the same for every
                // match.
                int iconStartIndex = "<img src=\"http://img.site.example/style/images/faces/"
                        .length();
                // Keeps everything between the prefix and the ".gif" suffix, i.e. "F" plus all its
                // digits.
                int iconEndIndex = findStr.length() - ".gif\"/>".length();
                findStr = findStr.substring(iconStartIndex, iconEndIndex);

                sb.append("[").append(findStr).append("]");
                position = end;
            }
        }
        // Appends whatever follows the last match. With no match at all, this copies the whole
        // content unchanged.
        if (position < content.length()) {
            sb.append(content.subSequence(position, content.length()));
        }
        return sb.toString();
    }

    /**
     * Never returns null. If parsing throws, the Tweet keeps whatever fields were set before the
     * exception.
     */
    public static Tweet parse(JsonObject json) {
        Tweet item = new Tweet();

        fillFrom(json, item);

        return item;
    }

    public static void fillFrom(JsonObject json, Tweet item) {
        // Every lookup sits in one try block, so the first exception stops filling and leaves the
        // remaining fields at their defaults.
        try {
            if (item == null) {
                return;
            }

            // topicid is preferred; responses without it supply the post id under id.
            if (json.stringOr("topicid", null) != null) {
                item.topicId = json.getString("topicid");
            } else {
                item.topicId = json.getString("id");
            }
            item.attachType = (byte) json.intOr("attach_type", 0);
            // 表示当前Tweet是否已被作者删除，2表示已删除
            item.oriDelFlag = json.intOr("oriDelFlag", -1);
            // 上面oriDelFlag标记为2的提示语
            item.oriDelMsg = json.optString("oriDelMsg");
            if (json.stringOr("title", null) != null) {
                item.title = json.stringOr("title", null);
            } else {
                item.title = json.stringOr("rec_title", null);
            }
            item.attach = json.stringOr("attach", null);
            item.attachSmall = json.stringOr("attach_small", null);
            item.site = json.stringOr("site", null);
            // 表示可以从中获取转发/转采数的json字段不一样
            if (json.intOr("count_zf", -1) != -1) {
                // count_zf wins when present. parseCount checks count_zt first instead, so the two
                // can differ when a response carries both keys.
                item.countForward = json.getInt("count_zf");
            } else {
                item.countForward = json.getInt("count_zt");
            }
            item.countComment = json.getInt("count_pl");
            item.countFavorite = json.getInt("count_sc");
            // Author UID
            if (json.stringOr("userid", null) != null) {
                item.userId = json.optString("userid");
            } else {
                item.userId = json.optString("userId");
            }
            item.source = json.stringOr("source", null);
            item.isCc = json.intOr("isCc", 0) != 0;

            // content is preferred over rec_content for the body.
            if (json.stringOr("content", null) != null) {
                item.content = json.optString("content");
            } else {
                item.content = json.optString("rec_content");
            }
            // Face tags are matched on the raw text before HtmlUtil.decode runs on the result.
            item.content = replaceFaces(item.content);
            item.content = HtmlUtil.decode(item.content);
            // mid_image falls back to an empty string rather than null.
            item.midImage = json.stringOr("mid_image", "");
            item.nickname = json.optString("nick_name");
            AppLog.debug("Tweet", "mAuthorNickname:" + item.nickname);

            // timeformate is preferred over date_created for the display time.
            if (json.stringOr("timeformate", null) != null) {
                item.time = json.getString("timeformate");
            } else {
                item.time = json.optString("date_created");
            }
            item.type = json.intOr("type", -1);
            item.vip = json.optString("vip");
            AppLog.debug("Tweet", "isVip:" + item.vip);

            item.originalId = json.stringOr("orignal_id",
                    null);
            item.status = json
                    .optString("status");
            // An original is built only when orignal_id is non-empty and not "0" and topicid_ref
            // is present. Otherwise original stays null.
            if (item.originalId != null && item.originalId.length() > 0
                    && !item.originalId.equals("0")) {
                Tweet original = new Tweet();
                if (json.stringOr("topicid_ref", null) != null) {
                    original.topicId = json
                            .optString("topicid_ref");
                    // Reference fields use the same names with a _ref suffix. The original's
                    // content is HTML-decoded, but its face tags are not replaced.
                    original.attachType = (byte) json.intOr("attach_type_ref", 0);
                    original.title = json
                            .stringOr("title_ref", null);
                    original.attach = json
                            .stringOr("attach_ref", null);
                    original.attachSmall = json
                            .stringOr("attach_small_ref",
                                    null);
                    original.site = json.stringOr("site_ref",
                            null);
                    original.countForward = json
                            .getInt("count_zf_ref");
                    original.countComment = json
                            .getInt("count_pl_ref");
                    original.countFavorite = json
                            .getInt("count_sc_ref");
                    original.userId = json
                            .optString("userid_ref");
                    original.source = json
                            .stringOr("source_ref", null);
                    original.content = json
                            .getString("content_ref");
                    original.content = HtmlUtil
                            .decode(original.content);

                    original.midImage = json
                            .getString("mid_image_ref");
                    original.nickname = json
                            .getString("nick_name_ref");

                    item.original = original;
                }

            } else {
                item.original = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the parsed Tweet first and then one TweetItem per commonList entry, so the head post is
     * always at index 0.
     */
    private static void parseList(JsonObject json, ArrayList list) {

        Tweet item = parse(json);
        list.add(item);

        try {
            // commonList holds the replies as a JSON string, not a nested array. If building or
            // reading it throws JsonException, the list keeps only the tweet.
            JsonArray array = new JsonArray(json.stringOr("commonList", null));

            int len = array.length();
            for (int i = 0; i < len; i++) {
                list.add(TweetItem.parse(array.getObject(i)));
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }

    }

    public static ArrayList parseAll(JsonObject json) {
        ArrayList list = new ArrayList();
        parseList(json, list);
        return list;
    }

    /**
     * Reads only the three counters into a new Tweet. count_zt is tried before count_zf, the
     * reverse of fillFrom's order.
     */
    public static Tweet parseCount(JsonObject json) {
        Tweet item = new Tweet();
        try {
            if (json.intOr("count_zt", -1) != -1) {
                item.countForward = json.getInt("count_zt");
            } else {
                item.countForward = json.getInt("count_zf");
            }
            item.countComment = json.getInt("count_pl");
            item.countFavorite = json.getInt("count_sc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Serializes under keys that fillFrom reads, so a Tweet written here can be parsed back. The
     * forward count goes under count_zt, which fillFrom uses when count_zf is absent.
     */
    public String toJson() {
        String json;
        JsonObject object = new JsonObject();

        try {
            object.put("topicid", topicId);
            object.putInt("attach_type", attachType);
            object.put("title", title);
            // Attachment keys are left out when null, so hasAttach stays false after a round trip.
            if (attach != null) {
                object.put("attach", attach);
            }
            if (attachSmall != null) {
                object.put("attach_small", attachSmall);
            }
            object.put("site", site);
            object.putInt("count_zt", countForward);
            object.putInt("count_pl", countComment);
            object.putInt("count_sc", countFavorite);
            object.put("userid", userId);
            object.put("content", content);
            object.put("source", source);
            object.put("timeformate", time);
            object.put("mid_image", midImage);
            object.put("nick_name", nickname);
            object.putInt("isCc", isCc ? 1 : 0);
            // type and oriDelFlag are written as strings, e.g. -1 becomes "-1".
            object.put("type", String.valueOf(type));
            object.put("oriDelFlag", String.valueOf(oriDelFlag));
            object.put("oriDelMsg", oriDelMsg);

            // The original's fields go under _ref keys, together with orignal_id and topicid_ref,
            // which fillFrom needs before it rebuilds the original.
            if (original != null) {
                object.put("orignal_id", originalId);
                object.put("topicid_ref", original.topicId);
                object.putInt("attach_type_ref", original.attachType);
                object.put("title_ref", original.title);
                object.put("attach_ref", original.attach);
                if (original.attach != null) {
                    object.put("attach_ref", original.attach);
                }
                if (original.attachSmall != null) {
                    object.put("attach_small_ref",
                            original.attachSmall);
                }
                object.put("site_ref", original.site);
                object.putInt("count_zf_ref", original.countForward);
                object.putInt("count_pl_ref", original.countComment);
                object.putInt("count_sc_ref", original.countFavorite);
                object.put("userid_ref", original.userId);
                object.put("content_ref", original.content);
                object.put("source_ref", original.source);
                object.put("timeformate", time);
                object.put("mid_image_ref", original.midImage);
                object.put("nick_name_ref", original.nickname);

            }
            // vip goes through String.valueOf, so a null vip is written as the text "null".
            object.put("vip", String.valueOf(vip));
            json = object.toString();

        } catch (JsonException e) {
            // A JsonException makes toJson return null rather than a partial string.
            e.printStackTrace();
            json = null;
        }
        return json;
    }

}

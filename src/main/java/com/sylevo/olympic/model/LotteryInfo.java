/*
 * Builds a lottery summary from JSON. Name, logo, match count and issue come from keys of the same
 * name, and code comes from the "id" key. The fields are private and this class exposes no
 * accessor.
 */
package com.sylevo.olympic.model;

import com.zentarex.core.data.json.JsonObject;

public final class LotteryInfo {
    // 彩种名称
    private String name;
    // 彩种logo
    private String logo;
    // 彩种编码
    private String code;
    // 比赛个数
    private String matchNum;
    // 期号
    private String issue;

    /** 由JSON生成彩种信息 */
    public static LotteryInfo parse(final JsonObject json) {
        LotteryInfo item = new LotteryInfo();

        item.logo = json.optString("logo");
        item.name = json.optString("name");
        item.code = json.optString("id");
        item.matchNum = json
                .optString("matchNum");
        item.issue = json.optString("issue");

        return item;
    }
}

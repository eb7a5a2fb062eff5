/*
 * Builds a lottery summary from a JSON object with optString into private fields; the keys logo,
 * name and id fill lotteryLogo, lotteryName and lotteryId.
 */
package com.sylevo.olympic.model;

public final class LotteryInfo2 {

    private String lotteryLogo;

    private String lotteryName;

    private String lotteryId;
    private String matchNum;
    private String issue;

    public static LotteryInfo2 parseLotteryInfo(com.zentarex.core.data.json.JsonObject jobj) {
        LotteryInfo2 result = new LotteryInfo2();
        result.lotteryLogo = jobj.optString("logo");
        result.lotteryName = jobj.optString("name");
        result.lotteryId = jobj.optString("id");
        result.matchNum = jobj.optString("matchNum");
        result.issue = jobj.optString("issue");
        return result;
    }
}

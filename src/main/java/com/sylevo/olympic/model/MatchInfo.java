/*
 * Holds one football match row, filled by parseMatchInfo from a JSON object with optString, so an
 * absent key gives the library's default instead of an exception. Several fields take keys with
 * other names. The two slot arrays and the text fields from remark onward are not set here.
 */
package com.sylevo.olympic.model;

public final class MatchInfo {
    /**
     * Both counts start as the string "0", and parseMatchInfo leaves them that way.
     */
    public String buyCount = "0";
    public String totalCount = "0";
    public String home;
    public String away;
    public String handicap;              // 让球
    public String leagueName;
    public String scoreAway;
    public String guessResult;
    public String matchStatus;
    public String lotteryId;
    public String matchId;
    public String issue;
    public String isAttention;
    public String startTime;
    public ChannelTime[] timeSlots;
    public ChannelTime[] bonusSlots;
    public String scoreHost;
    public String position;
    public String matchTime;
    public String lotteryTitle;
    public String remark;
    public String note;
    public String label;
    public String summary;
    public String detail;
    public String comment;
    public String tag;
    public String desc;
    public String extra;
    private String lotteryNumberRaw;

    public static MatchInfo parseMatchInfo(com.zentarex.core.data.json.JsonObject jobj) {
        MatchInfo result = new MatchInfo();
        result.home = jobj.optString("home");
        result.away = jobj.optString("away");
        // The key renames are rangqiu to handicap, awayHost to scoreAway, caiguo to guessResult,
        // start to startTime, pos to position, and isGoalNotice to lotteryTitle.
        result.handicap = jobj.optString("rangqiu");
        result.matchTime = jobj.optString("matchTime");
        result.leagueName = jobj.optString("leagueName");
        result.scoreHost = jobj.optString("scoreHost");
        result.scoreAway = jobj.optString("awayHost");
        result.guessResult = jobj.optString("caiguo");
        result.matchStatus = jobj.optString("status");
        result.lotteryId = jobj.optString("lotteryId");
        result.matchId = jobj.optString("matchId");
        result.issue = jobj.optString("issue");
        result.isAttention = jobj.optString("isAttention");
        result.startTime = jobj.optString("start");
        result.position = jobj.optString("pos");
        result.lotteryTitle = jobj.optString("isGoalNotice");
        result.lotteryNumberRaw = jobj.optString("lotteryNumber");
        return result;
    }
}

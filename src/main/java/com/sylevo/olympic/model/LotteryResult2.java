/*
 * Parses one draw-result response into a LotteryResult2 with prize levels, match results and match
 * names. A non-empty msg marks failure: only errorMsg is set and every other field stays null. On
 * success, the flat fields are read with optString and the reList and againstList arrays become
 * Vectors of Sender and ListItem objects. A JsonException from an element read stops parsing
 * there, and the partly filled object is still returned.
 */
package com.sylevo.olympic.model;

import java.util.Vector;

public final class LotteryResult2 {
    /**
     * Appends only non-empty values. With name1 "A", name2 empty and name3 "B" the Vector is [A,
     * B], so positions shift, and at most four names result.
     */
    private static void addIfNotEmpty(com.zentarex.core.data.json.JsonObject jobj, String key, Vector vector) {
        String value = jobj.optString(key);
        if (!value.equals("") && value != null)
            vector.add(value);
    }

    /**
     * 返回非空；如果失败，msg非空。
     */
    public final LotteryResult2 parseResult(com.zentarex.core.data.json.JsonObject jobj) {
        // Builds and returns a new object instead of filling this one; this is passed only as the
        // owner of each Sender and ListItem.
        LotteryResult2 result = new LotteryResult2();
        try {
            result.errorMsg = jobj.optString("msg");
            if (result.errorMsg.equals("")) {
                result.picUrl = jobj.optString("picUrl");
                com.zentarex.core.data.json.JsonArray aryAward = jobj.optJsonArray("reList");
                // A missing reList leaves prizeLevels null rather than empty. Each entry puts
                // awards, winningNote and single_Note_Bonus into the Sender's name, avatar and url
                // fields.
                if (aryAward != null) {
                    result.prizeLevels = new Vector();
                    for (int i = 0; i < aryAward.length(); ++i) {
                        Sender level = new Sender(this);
                        com.zentarex.core.data.json.JsonObject itemAward = (com.zentarex.core.data.json.JsonObject) aryAward.get(i);
                        if (itemAward != null) {
                            level.name = itemAward.optString("awards");
                            level.avatar = itemAward.optString("winningNote");
                            level.url = itemAward.optString("single_Note_Bonus");
                            result.prizeLevels.add(level);
                        }
                    }
                }
                result.lotteryNumber = jobj.optString("lotteryNumber");
                result.lotteryId = jobj.optString("lotteryId");
                result.issue = jobj.optString("issue");
                result.prizePool = jobj.optString("prizePool");
                result.ernieDate = jobj.optString("ernie_date");
                result.lotteryName = jobj.optString("lotteryName");
                result.buyAmount = jobj.optString("buyamont");
                com.zentarex.core.data.json.JsonArray aryAgainst = jobj.optJsonArray("againstList");
                if (aryAgainst != null) {
                    result.matchResults = new Vector();
                    for (int i = 0; i < aryAgainst.length(); ++i) {
                        ListItem item = new ListItem(this);
                        com.zentarex.core.data.json.JsonObject itemAgainst = (com.zentarex.core.data.json.JsonObject) aryAgainst.get(i);
                        if (itemAgainst != null) {
                            // screening defaults to 0; teams, score and results fill title, desc
                            // and url.
                            item.index = itemAgainst.optInt("screening", 0);
                            item.title = itemAgainst.optString("teams");
                            item.desc = itemAgainst.optString("score");
                            item.url = itemAgainst.optString("results");
                            result.matchResults.add(item);
                        }
                    }
                }
                result.againstName = jobj.optString("againstName");
                com.zentarex.core.data.json.JsonObject objAgainst = jobj.optJsonObject("againstNames");
                // Created only when the object is present, and it can end up empty if all four
                // names are blank.
                if (objAgainst != null) {
                    result.againstNames = new Vector();
                    addIfNotEmpty(objAgainst, "name1", result.againstNames);
                    addIfNotEmpty(objAgainst, "name2", result.againstNames);
                    addIfNotEmpty(objAgainst, "name3", result.againstNames);
                    addIfNotEmpty(objAgainst, "name4", result.againstNames);
                }
                result.salesRx9 = jobj.optString("sales_rx9");
                result.salesSfc = jobj.optString("sales_sfc");
            }
        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String errorMsg;
    public String picUrl;
    public Vector prizeLevels;
    public String lotteryNumber;
    public String issue;
    public String ernieDate;
    public String lotteryName;
    public String buyAmount;
    public Vector matchResults;
    public String againstName;
    public Vector againstNames;
    public String salesRx9;
    public String salesSfc;
    private String lotteryId;
    private String prizePool;
}

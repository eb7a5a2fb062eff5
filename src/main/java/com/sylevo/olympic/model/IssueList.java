/*
 * Parses a JSON array of draw records into LotteryIssue2 objects that each point back to this
 * list. parseIssues returns a new Vector and leaves the name and issues fields unchanged; a null
 * array yields an empty Vector.
 */
package com.sylevo.olympic.model;

import java.util.Vector;

public final class IssueList {

    public String name;

    public Vector issues;

    public final Vector parseIssues(com.zentarex.core.data.json.JsonArray aryIssue) {
        Vector result = new Vector();
        if (aryIssue != null) {
            try {
                for (int i = 0; i < aryIssue.length(); ++i) {
                    LotteryIssue2 issue = new LotteryIssue2(this);
                    com.zentarex.core.data.json.JsonObject jobj = (com.zentarex.core.data.json.JsonObject) aryIssue.get(i);
                    // Null elements are skipped. A JsonException from get ends the loop, and the
                    // Vector returned holds the records read before it.
                    if (jobj != null) {
                        issue.issue = jobj.optString("issue");
                        issue.openNumber = jobj.optString("openNumber");
                        issue.picUrl = jobj.optString("picUrl");
                        issue.lotteryName = jobj.optString("lotteryName");
                        issue.lotteryNo = jobj.optString("lotteryNo");
                        issue.ernieDateStr = jobj.optString("ernieDateStr", "111111");
                        result.add(issue);
                    }
                }
            } catch (com.zentarex.core.data.json.JsonException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}

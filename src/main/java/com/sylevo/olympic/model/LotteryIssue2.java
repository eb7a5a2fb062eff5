/*
 * Holds one draw record filled by IssueList.parseIssues, together with the list that created it.
 */
package com.sylevo.olympic.model;

public final class LotteryIssue2 {

    private IssueList owner;
    public String lotteryName;
    public String lotteryNo;
    public String issue;
    public String openNumber;
    public String picUrl;
    public String ernieDateStr;

    public LotteryIssue2(IssueList issueList) {
        owner = issueList;
    }
}

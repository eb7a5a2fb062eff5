/*
 * Fetches match and lottery data from the mobile API and converts each text reply into a model
 * object for a task handler. A factory sets the type code and the fields that type sends.
 * execute() maps type() to one MobileApiRequests call and sends it, and onText() logs the reply
 * and dispatches on the same type, either inline or to a private parse method. Lists come back as
 * Vectors or as arrays of MatchInfo, LotteryInfo, LotteryInfo2 or issue strings, a single match as
 * a MatchInfo, a paged match list as a TweetGroup, and sync replies as a MatchData. Action replies
 * give a result with null data or a failure of -1.
 */
package com.sylevo.olympic.task;

import com.sylevo.olympic.model.ChannelTime;
import com.sylevo.olympic.model.LotteryInfo;
import com.sylevo.olympic.model.LotteryInfo2;
import com.sylevo.olympic.model.MatchData;
import com.sylevo.olympic.model.MatchInfo;
import com.sylevo.olympic.model.TweetGroup;
import com.sylevo.olympic.service.MobileApiRequests;

import java.util.Vector;

/**
 * createPagedQuery is the only factory that sets page and pageSize, which are sent only by the
 * 310/337 request.
 */
public final class ScoreLiveTask extends TextTask {

    /**
     * Sent with every request except 308, 309 and 311, which carry no account.
     */
    private String account;

    /**
     * Fixed at 20 by createPagedQuery and sent only for types 310 and 337.
     */
    private int pageSize;

    /**
     * Page number for 310/337, used exactly as the caller gives it.
     */
    private int page;

    /**
     * Sent by 304/336, 305, 306, 307, 310/337, 311, 313, 320 and 322; not sent by 308, 309 or 321.
     */
    private String period;

    /**
     * Identifies the match for requests 305, 306, 307, 313 and 320.
     */
    private String matchId;

    /**
     * Sent with matchId and period by the single-match requests, and also by 310/337 and 322.
     */
    private String lotteryType;

    /**
     * Sent only by type 321, to syncAttentionMatches.
     */
    private String league;

    /**
     * startTime and endTime bound the range and are sent only by type 322.
     */
    private String startTime;

    private String endTime;

    private ScoreLiveTask(com.zentarex.core.task.TaskHandler handler, int taskType) {
        super(handler, taskType);
    }

    /**
     * Creates a paged query with 20 entries per page.
     */
    public static ScoreLiveTask createPagedQuery(com.zentarex.core.task.TaskHandler handler, int taskType, String account, String period, String lotteryType, int page) {
        ScoreLiveTask task = new ScoreLiveTask(handler, taskType);
        task.account = account;
        task.period = period;
        task.lotteryType = lotteryType;
        task.page = page;
        task.pageSize = 20;

        return task;
    }

    /**
     * Creates a task of type 304.
     */
    public static ScoreLiveTask createByPeriod(com.zentarex.core.task.TaskHandler handler, String account, String period) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 304);
        task.account = account;
        task.period = period;

        return task;
    }

    /**
     * Creates a task of type 311.
     */
    public static ScoreLiveTask createIssueList(com.zentarex.core.task.TaskHandler handler, String period) {
        // No account is set, because the issue-list request sends only period.
        ScoreLiveTask task = new ScoreLiveTask(handler, 311);
        task.period = period;

        return task;
    }

    /**
     * Creates a task of type 305.
     */
    public static ScoreLiveTask createMatchQuery(com.zentarex.core.task.TaskHandler handler, String account, String matchId, String period, String lotteryType) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 305);
        task.account = account;
        task.matchId = matchId;
        task.period = period;
        task.lotteryType = lotteryType;

        return task;
    }

    /**
     * Creates a task of type 322.
     */
    public static ScoreLiveTask createRangeQuery(com.zentarex.core.task.TaskHandler handler, String account, String startTime, String endTime, String period, String lotteryType) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 322);
        task.account = account;
        task.startTime = startTime;
        task.endTime = endTime;
        task.period = period;
        task.lotteryType = lotteryType;

        return task;
    }

    /**
     * Creates a task of type 321.
     */
    public static ScoreLiveTask createLeagueQuery(com.zentarex.core.task.TaskHandler handler, String account, String league) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 321);
        task.account = account;
        task.league = league;

        return task;
    }

    /**
     * Creates a task of type 306.
     */
    public static ScoreLiveTask createMatchQueryByLeague(com.zentarex.core.task.TaskHandler handler, String account, String matchId, String period, String lotteryType) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 306);
        task.account = account;
        task.matchId = matchId;
        task.period = period;
        task.lotteryType = lotteryType;

        return task;
    }

    /**
     * Creates a task of type 307.
     */
    public static ScoreLiveTask createScheduleQuery(com.zentarex.core.task.TaskHandler handler, String account, String matchId, String period, String lotteryType) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 307);
        task.account = account;
        task.matchId = matchId;
        task.period = period;
        task.lotteryType = lotteryType;

        return task;
    }

    /**
     * Creates a task of type 313.
     */
    public static ScoreLiveTask createResultQuery(com.zentarex.core.task.TaskHandler handler, String account, String matchId, String period, String lotteryType) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 313);
        task.account = account;
        task.matchId = matchId;
        task.period = period;
        task.lotteryType = lotteryType;

        return task;
    }

    /**
     * Creates a task of type 320.
     */
    public static ScoreLiveTask createCancelNoticeQuery(com.zentarex.core.task.TaskHandler handler, String account, String matchId, String period, String lotteryType) {
        ScoreLiveTask task = new ScoreLiveTask(handler, 320);
        task.account = account;
        task.matchId = matchId;
        task.period = period;
        task.lotteryType = lotteryType;

        return task;
    }

    @Override
    public void onFailure(int errorCode) {
        // The error code is forwarded unchanged; an exception is reported as -1.
        notifyFailure(errorCode, type(), null);
    }

    @Override
    public void onException(Exception e) {
        notifyFailure(-1, type(), null);
    }

    @Override
    public void onText(String text) {
        // Every raw reply is logged at debug level before parsing, whatever its type.
        com.zentarex.common.util.log.Logger.debug("ScoreLiveTask", text);
        int taskType = type();
        // Types without a case are ignored. JsonExceptions in the array and object parsers are
        // only printed, so a malformed reply gives the handler neither a result nor a failure.
        switch (taskType) {
            case 304:
            case 336: {
                try {
                    com.zentarex.core.data.json.JsonArray jsonArray = new com.zentarex.core.data.json.JsonArray(text);
                    // This array serves only for its length; the parsed matches are delivered in
                    // reply order as a Vector.
                    MatchInfo[] matchInfos = new MatchInfo[jsonArray.length()];

                    Vector list = new Vector();
                    for (int i = 0; i < matchInfos.length; i++) {
                        list.add(MatchInfo.parseMatchInfo((com.zentarex.core.data.json.JsonObject) jsonArray.get(i)));
                    }

                    notifyResult(0, taskType, -1, list);
                } catch (com.zentarex.core.data.json.JsonException e) {
                    e.printStackTrace();
                }
            }

            break;
            case 311: {
                parseIssueList(text);
            }

            break;
            case 310:
            case 337: {
                // 310 and 337 share the paged-list parser, which wraps the page in a TweetGroup.
                parseMatchList(text);
            }

            break;
            case 305: {
                parseMatchDetail(text);
            }

            break;
            case 306:
            case 307:
            case 313:
            case 320: {
                // the reply is either a JSON object with "result" or the bare result text
                if (text.charAt(0) == '{') {
                    try {
                        com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);
                        String result = json.getString("result");
                        // In the object form any result other than "succ" is a failure, so both
                        // {"result":"fail"} and {"result":"x"} report -1.
                        if (result.equals("succ")) {
                            notifyResult(0, taskType, -1, null);
                        } else {
                            notifyFailure(-1, taskType, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // In the bare form, only the exact text "succ" counts as success.
                    if (text.equals("succ")) {
                        notifyResult(0, taskType, -1, null);
                    } else {
                        notifyFailure(-1, taskType, null);
                    }
                }
            }

            break;
            case 308:
                parseItemList(text);
                break;

            case 309:
                parseRankList(text);
                break;

            case 321:
            case 322: {
                // 321 and 322 share one parser, which reads noStartList only for 322.
                parseOldNewLists(text);
            }

            break;
            default:
                break;
        }
    }

    @Override
    public void execute() {
        com.zentarex.common.net.HttpRequest request = null;

        MobileApiRequests.getInstance();
        int taskType = type();
        // Each type that onText handles has a case here; an unknown type leaves request null, and
        // nothing is sent.
        switch (taskType) {
            case 304:
            case 336: {
                // 336 sends the same request as 304 and differs only in its type code, which
                // onText routes to the same parser.
                request = MobileApiRequests.getAttentionMatchList(account, period);
            }

            break;
            // 306 and 307 send the attentionMatch and cancelAttentionMatch requests with the same
            // four arguments; 313 and 320 do the same with the goal-notice requests.
            case 306: {
                request = MobileApiRequests.attentionMatch(account, matchId, period, lotteryType);
            }

            break;
            case 311: {
                request = MobileApiRequests.getIssueList(period);
            }

            break;
            case 310:
            case 337: {
                request = MobileApiRequests.getMatchList(account, period, lotteryType, page, pageSize);
            }

            break;
            case 305:
                request = MobileApiRequests.getMatchInfo(account, matchId, period, lotteryType);
                break;
            case 307:
                request = MobileApiRequests.cancelAttentionMatch(account, matchId, period, lotteryType);
                break;
            case 313:
                request = MobileApiRequests.addGoalNotice(account, matchId, period, lotteryType);
                break;
            case 320:
                request = MobileApiRequests.cancelGoalNotice(account, matchId, period, lotteryType);
                break;
            case 308:
                // 308 and 309 take no arguments, so these types read no fields.
                request = MobileApiRequests.getLotteryTypes();
                break;
            case 309:
                request = MobileApiRequests.getLeagueList();
                break;
            case 321:
                request = MobileApiRequests.syncAttentionMatches(account, league);
                break;
            case 322:
                request = MobileApiRequests.syncMatchList(account, startTime, endTime, period, lotteryType);
                break;
            default:
                break;
        }

        if (null != request) {
            sendRequest(request);
        }
    }

    /**
     * Collects the "issue" value of each array object into a String[] in reply order, e.g.
     * [{"issue":"a"},{"issue":"b"}] gives {"a","b"}.
     */
    private void parseIssueList(String text) {
        try {
            com.zentarex.core.data.json.JsonArray jsonArray = new com.zentarex.core.data.json.JsonArray(text);
            String[] issues = new String[jsonArray.length()];
            for (int i = 0; i < issues.length; i++) {
                com.zentarex.core.data.json.JsonObject json = (com.zentarex.core.data.json.JsonObject) jsonArray.get(i);
                issues[i] = json.optString("issue");
            }

            notifyResult(0, type(), -1, issues);

        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one TweetGroup per reply; the MatchInfo array only sizes the loop, and each match
     * goes through MatchInfo.parseMatchInfo.
     */
    private void parseMatchList(String text) {
        try {
            com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);
            TweetGroup group = new TweetGroup();
            // The issue string becomes the group title, and the matches fill group.items in reply
            // order; a reply without matchList is an empty page.
            group.title = json.optString("issue");

            com.zentarex.core.data.json.JsonArray jsonArray = json.optJsonArray("matchList");
            // A missing matchList gives length 0, so the loop never touches a null jsonArray.
            MatchInfo[] matchInfos = new MatchInfo[jsonArray == null ? 0 : jsonArray.length()];

            Vector list = new Vector();
            for (int i = 0; i < matchInfos.length; i++) {
                MatchInfo matchInfo = MatchInfo.parseMatchInfo((com.zentarex.core.data.json.JsonObject) jsonArray.get(i));
                list.add(matchInfo);
            }

            group.items = list;

            notifyResult(0, type(), -1, group);
        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one match object key by key into a new MatchInfo and delivers it with -1 as the int
     * argument.
     */
    private void parseMatchDetail(String text) {
        try {
            com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);

            MatchInfo matchInfo = new MatchInfo();
            matchInfo.home = json.optString("home");
            matchInfo.away = json.optString("away");
            matchInfo.matchTime = json.optString("matchTime");
            matchInfo.leagueName = json.optString("leagueName");
            matchInfo.remark = json.optString("asianHome");
            matchInfo.note = json.optString("asianRangqiu");//让球
            matchInfo.label = json.optString("asianAway");
            matchInfo.summary = json.optString("eurWin");//Euro win
            matchInfo.detail = json.optString("eurDraw");//Euro draw
            matchInfo.comment = json.optString("eurLost");//Euro lost
            matchInfo.scoreHost = json.optString("scoreHost");
            matchInfo.scoreAway = json.optString("awayHost");
            matchInfo.tag = json.optString("spWin");
            matchInfo.desc = json.optString("spEqual");
            matchInfo.extra = json.optString("spLose");
            matchInfo.isAttention = json.optString("isAttention");
            // homeMsgList fills timeSlots and awayMsgList fills bonusSlots; when a list is absent,
            // its field is not assigned and keeps what a new MatchInfo holds.
            com.zentarex.core.data.json.JsonArray jsonArray = json.optJsonArray("homeMsgList");
            if (null != jsonArray) {
                matchInfo.timeSlots = new ChannelTime[jsonArray.length()];
                ChannelTime channelTime = null;
                for (int i = 0; i < matchInfo.timeSlots.length; i++) {
                    channelTime = ChannelTime.parseChannelTime((com.zentarex.core.data.json.JsonObject) jsonArray.get(i));
                    matchInfo.timeSlots[i] = channelTime;
                }
            }

            jsonArray = json.optJsonArray("awayMsgList");
            if (null != jsonArray) {
                matchInfo.bonusSlots = new ChannelTime[jsonArray.length()];
                ChannelTime channelTime = null;
                for (int i = 0; i < matchInfo.bonusSlots.length; i++) {
                    channelTime = ChannelTime.parseChannelTime((com.zentarex.core.data.json.JsonObject) jsonArray.get(i));
                    matchInfo.bonusSlots[i] = channelTime;
                }
            }

            // Read with getString rather than optString; if this throws a JsonException, the catch
            // below prints it and no result is reported.
            matchInfo.lotteryId = json.getString("lotteryId");
            matchInfo.lotteryTitle = json.getString("isGoalNotice");

            notifyResult(0, type(), -1, matchInfo);

        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses each element with LotteryInfo.parse in reply order and delivers the array for type
     * 308; an empty reply array gives a zero-length result.
     */
    private void parseItemList(String text) {
        try {
            com.zentarex.core.data.json.JsonArray jsonArray = new com.zentarex.core.data.json.JsonArray(text);
            LotteryInfo[] itemList = new LotteryInfo[jsonArray.length()];
            for (int i = 0; i < itemList.length; i++) {
                itemList[i] = LotteryInfo.parse((com.zentarex.core.data.json.JsonObject) jsonArray.get(i));
            }

            notifyResult(0, type(), -1, itemList);

        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses each element with LotteryInfo2.parseLotteryInfo in reply order and delivers the array
     * for type 309.
     */
    private void parseRankList(String text) {
        try {
            com.zentarex.core.data.json.JsonArray jsonArray = new com.zentarex.core.data.json.JsonArray(text);
            LotteryInfo2[] rankList = new LotteryInfo2[jsonArray.length()];
            for (int i = 0; i < rankList.length; i++) {
                rankList[i] = LotteryInfo2.parseLotteryInfo((com.zentarex.core.data.json.JsonObject) jsonArray.get(i));
            }

            notifyResult(0, type(), -1, rankList);

        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers up to three match lists into one MatchData: oldList into primaryList, newList into
     * secondaryList, and noStartList into tertiaryList for type 322 only. When a list is missing
     * from the reply, no Vector is created for it, so that field keeps what a new MatchData holds.
     */
    private void parseOldNewLists(String text) {
        try {
            com.zentarex.core.data.json.JsonObject json = new com.zentarex.core.data.json.JsonObject(text);

            MatchData matchData = new MatchData();

            // oldList
            com.zentarex.core.data.json.JsonArray jsonArray = json.optJsonArray("oldList");
            if (null != jsonArray) {
                MatchInfo[] matchInfos = new MatchInfo[jsonArray.length()];
                matchData.primaryList = new Vector();
                for (int i = 0; i < matchInfos.length; i++) {
                    // Old entries are built by hand from a subset of keys (caiguo, scores, status,
                    // matchId, start, lotteryId) instead of through parseMatchInfo, so the other
                    // MatchInfo fields keep the values a new MatchInfo holds.
                    MatchInfo matchInfo = new MatchInfo();
                    com.zentarex.core.data.json.JsonObject itemJson = (com.zentarex.core.data.json.JsonObject) jsonArray.get(i);
                    matchInfo.guessResult = itemJson.optString("caiguo");
                    matchInfo.scoreHost = itemJson.optString("scoreHost");
                    matchInfo.scoreAway = itemJson.optString("awayHost");
                    matchInfo.matchStatus = itemJson.optString("status");
                    matchInfo.matchId = itemJson.optString("matchId");
                    matchInfo.startTime = itemJson.optString("start");
                    matchInfo.lotteryId = itemJson.optString("lotteryId");
                    matchData.primaryList.add(matchInfo);
                }
            }

            // newList
            jsonArray = json.optJsonArray("newList");
            if (null != jsonArray) {
                MatchInfo[] matchInfos = new MatchInfo[jsonArray.length()];
                matchData.secondaryList = new Vector();
                for (int i = 0; i < matchInfos.length; i++) {
                    // New entries go through the full MatchInfo.parseMatchInfo.
                    MatchInfo matchInfo = MatchInfo.parseMatchInfo((com.zentarex.core.data.json.JsonObject) jsonArray.get(i));
                    matchData.secondaryList.add(matchInfo);
                }
            }

            // Type 321 never reads noStartList, so its tertiaryList is never assigned.
            if (type() == 322) {
                // noStartList
                jsonArray = json.optJsonArray("noStartList");
                if (null != jsonArray) {
                    MatchInfo[] matchInfos = new MatchInfo[jsonArray.length()];
                    matchData.tertiaryList = new Vector();
                    for (int i = 0; i < matchInfos.length; i++) {
                        // Same hand-built subset of keys as the oldList entries.
                        MatchInfo matchInfo = new MatchInfo();
                        com.zentarex.core.data.json.JsonObject itemJson = (com.zentarex.core.data.json.JsonObject) jsonArray.get(i);
                        matchInfo.guessResult = itemJson.optString("caiguo");
                        matchInfo.scoreHost = itemJson.optString("scoreHost");
                        matchInfo.scoreAway = itemJson.optString("awayHost");
                        matchInfo.matchStatus = itemJson.optString("status");
                        matchInfo.matchId = itemJson.optString("matchId");
                        matchInfo.startTime = itemJson.optString("start");
                        matchInfo.lotteryId = itemJson.optString("lotteryId");
                        matchData.tertiaryList.add(matchInfo);
                    }
                }
            }

            // The MatchData is reported even when all of its lists were absent from the reply.
            notifyResult(0, type(), -1, matchData);

        } catch (com.zentarex.core.data.json.JsonException e) {
            e.printStackTrace();
        }
    }

}

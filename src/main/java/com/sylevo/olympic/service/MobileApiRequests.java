/*
 * Builds HttpRequest objects for one mobile client API endpoint. Each static factory handles one
 * remote function and packs its arguments into a string-to-string Hashtable. Almost every factory
 * ends in buildRequest, which does four things: it fills userId and loginId from the current
 * CaiboApp account when the caller left them out, sets source from a string resource, sets
 * function from its argument, and then URL-encodes every pair into the query string through
 * appendParams and encodeParam. Two factories send a form body instead, through buildPostRequest,
 * which applies the same defaults; uploadGroupPic skips the builders entirely. Nothing here
 * executes a request, so callers receive an unsent HttpRequest.
 */
package com.sylevo.olympic.service;

import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.Category;
import com.zentarex.common.net.HttpRequest;
import com.zentarex.common.util.UrlCodec;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Every factory is static and the class keeps no per-request state, so requests can be built
 * without the object returned by getInstance.
 */
public final class MobileApiRequests {

    /**
     * Created lazily by getInstance; the class declares no other fields.
     */
    private static MobileApiRequests instance = null;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static MobileApiRequests getInstance() {
        if (null == instance) {
            instance = new MobileApiRequests();
        }
        return instance;
    }

    /**
     * No userId is passed, so buildRequest supplies the logged-in account's key when there is one.
     * No maxTopicId is passed either, so the query holds only pageNum and pageSize plus the
     * builder defaults.
     */
    public static HttpRequest getTopicPage(int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(null, null, pageNum, pageSize, null, "listYtTopic");
    }

    /**
     * Hashtable rejects null values, so a null nickName makes put throw NullPointerException
     * before any request exists. The type is sent as decimal text: 3 becomes "3".
     */
    public static HttpRequest requestPasswordReset(int type, String nickName) {
        Hashtable<String, String> paramPairs = new Hashtable<String, String>();

        paramPairs.put("type", String.valueOf(type));
        paramPairs.put("nickName", nickName);
        return buildRequest("retrievePwd", paramPairs);
    }

    /**
     * userId is put unconditionally, so it must be non-null. Its presence also stops buildRequest
     * from replacing it with the account key.
     */
    public static HttpRequest getFollowedThemes(String userId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);

        return buildRequest("listYtThemeGz", params);
    }

    /**
     * A null userId leaves the key out, which lets buildRequest fill in the logged-in account's
     * key. An explicit id asks for that user instead.
     */
    public static HttpRequest getUserGroups(String userId, int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (null != userId) {
            params.put("userId", userId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        return buildRequest("getUserGroupList", params);
    }

    /**
     * The caller's id goes under myUserId, a key buildRequest never fills. userId and loginId
     * still come from the account when one is logged in.
     */
    public static HttpRequest getSpUsers(String myUserId, int pageNum, int pageSize, int type) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (null != myUserId) {
            params.put("myUserId", myUserId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));

        return buildRequest("getSpUsersList", params);
    }

    /**
     * Shared by getLatestTopics (mode 1) and getPushMessages (mode 0). Mode and the paging numbers
     * are sent as decimal text, and userId follows the same omit-when-null rule as the other
     * pagers.
     */
    private static HttpRequest buildModeRequest(String userId, int pageNum, int pageSize, String function, int mode) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (null != userId) {
            params.put("userId", userId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("mode", String.valueOf(mode));

        return buildRequest(function, params);
    }

    /**
     * Always asks for page 1. maxTopicId is forwarded unchanged when given and omitted otherwise.
     */
    public static HttpRequest getUserTopicFirstPage(String userId, int pageSize,
                                          String maxTopicId) {
        return buildFunctionRequest(userId, null, 1, pageSize, maxTopicId, "listYtTopicByUserId");
    }

    /**
     * Both ids must be non-null because Hashtable.put refuses null values.
     */
    public static HttpRequest deleteMailList(String userId1, String userId2) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId1", userId1);
        param.put("userId2", userId2);
        return buildRequest("delUsersMailList", param);
    }

    /**
     * Reuses the listYtTopicByUserId function that getUserTopicPage uses, adding groupId only when
     * it is non-null. With both ids null, the request has the same shape as a user-topic page for
     * the logged-in account.
     */
    public static HttpRequest getGroupTopics(String userId, String groupId, int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (null != userId) {
            params.put("userId", userId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        if (null != groupId) {
            params.put("groupId", groupId);
        }
        return buildRequest("listYtTopicByUserId", params);
    }

    /**
     * Every argument is sent, so both user ids must be non-null. The mailtype argument goes out
     * under the key mailType.
     */
    public static HttpRequest getMailList(String userId1, String userId2,
                                int pageNum, int pageSize, int mode, int mailtype) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId1", userId1);
        param.put("userId2", userId2);
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("mode", String.valueOf(mode));
        param.put("mailType", String.valueOf(mailtype));
        return buildRequest("usersMailList", param);
    }

    /**
     * Central pager: the optional userId, myUserId and maxTopicId are added only when non-null,
     * while pageNum and pageSize are always added. Example: (null, null, 2, 20, null, "f") yields
     * pageNum=2 and pageSize=20 here. buildRequest then adds userId and loginId from the account
     * if one is logged in, plus source and function=f.
     */
    private static HttpRequest buildFunctionRequest(String userId, String myUserId,
                                          int pageNum, int pageSize, String maxTopicId, String function) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (null != userId) {
            params.put("userId", userId);
        }
        if (null != myUserId) {
            params.put("myUserId", myUserId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        if (null != maxTopicId) {
            params.put("maxTopicId", maxTopicId);
        }
        return buildRequest(function, params);
    }

    /**
     * userId and lotteryId are required. issue is dropped when null or empty, so the query carries
     * no issue key rather than an empty one.
     */
    public static HttpRequest getMatchList(String userId, String lotteryId,
                                 String issue, int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("lotteryId", lotteryId);
        if (null != issue && !issue.equals("")) {
            params.put("issue", issue);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return buildRequest("getMatchListByLotteryType", params);
    }

    /**
     * type is fixed at "2". A null attach and an empty attach both become "", so the attach key is
     * always present in the query.
     */
    public static HttpRequest publishTopic(String userId, String content, int attachType, String attach) {

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("type", "2");
        params.put("userId", userId);
        params.put("content", content);
        params.put("attachType", String.valueOf(attachType));
        if (null != attach && 0 != attach.length()) {
            params.put("attach", attach);
        } else {
            params.put("attach", "");
        }
        return buildRequest("qA1", params);
    }

    /**
     * All three values must be non-null. content is URL-encoded later in appendParams, so callers
     * pass raw text.
     */
    public static HttpRequest sendMail(String userId, String taUserId, String content) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("taUserId", taUserId);
        params.put("content", content);
        return buildRequest("sendMail", params);
    }

    /**
     * The optional strings fwTopicId, attach and orignalId are replaced by "" when null, so every
     * one of those keys is always sent. attachType is a byte and is sent as its signed decimal
     * text: 2 becomes "2".
     */
    public static HttpRequest saveTopic(String userId, String fwTopicId, String content,
                              byte attachType, String attach, String orignalId, int isComment) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("attachType", String.valueOf(attachType));

        if (null == fwTopicId) {
            params.put("fwTopicId", "");
        } else {
            params.put("fwTopicId", fwTopicId);
        }
        if (null == attach) {
            params.put("attach", "");
        } else {
            params.put("attach", attach);
            // type "1" is added whenever attach is non-null, even when attach is empty. A null
            // attach sends no type key at all.
            params.put("type", "1");
        }
        if (null == orignalId) {
            params.put("orignalId", "");
        } else {
            params.put("orignalId", orignalId);
        }

        // isComment goes out under the snake_case key is_comment, unlike the camelCase keys above.
        params.put("is_comment", String.valueOf(isComment));

        return buildRequest("saveYtTopic", params);
    }

    /**
     * isTransTopic is sent as decimal text under is_trans_topic. userId, topicId and content must
     * be non-null.
     */
    public static HttpRequest saveComment(String userId, String topicId, String content,
                                int isTransTopic) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("topicId", topicId);
        params.put("content", content);
        params.put("is_trans_topic", String.valueOf(isTransTopic));
        return buildRequest("saveYtComment", params);
    }

    /**
     * No check is made here that password equals repassword; both are sent exactly as given, and
     * all four must be non-null.
     */
    public static HttpRequest resetPassword(String phone, String passCode,
                                  String password, String repassword) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("phone", phone);
        params.put("passCode", passCode);
        params.put("password", password);
        params.put("repassword", repassword);
        return buildRequest("resetPasswd", params);
    }

    /**
     * All five values are forwarded unchanged and must be non-null. A logged-in account still
     * contributes loginId, and contributes userId too since no userId is put here.
     */
    public static HttpRequest initMacCode(String macCode, String sid, String time, String keySource, String code) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("macCode", macCode);
        params.put("sid", sid);
        params.put("time", time);
        params.put("keySource", keySource);
        params.put("code", code);
        return buildRequest("initMacCode", params);
    }

    /**
     * All seven values are required to be non-null. vision and status are plain strings and are
     * not checked here.
     */
    public static HttpRequest setNickNameForUnionUser(String unionId,
                                            String nickName, String loginSource, String macCode,
                                            String sid, String vision, String status) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("unionId", unionId);
        params.put("nickName", nickName);
        params.put("loginSource", loginSource);
        params.put("macCode", macCode);
        params.put("sid", sid);
        params.put("vision", vision);
        params.put("status", status);
        return buildRequest("setNickNameForUnionUser", params);
    }

    /**
     * Returns null instead of a request when params is null, so callers must check the result. The
     * caller's table is changed in place: userId is overwritten here, and buildRequest later adds
     * loginId, source and function to that same object.
     */
    public static HttpRequest updateUser(String userId, Hashtable params) {
        HttpRequest conn = null;
        if (null != params) {
            params.put("userId", userId);
            conn = buildRequest("updateUser", params);
        }
        return conn;
    }

    /**
     * Mirrors buildRequest step for step, except that content is handed to HttpRequest as a body.
     * userId and loginId are filled only when absent, while source and function are always
     * overwritten, so a caller cannot choose its own source.
     */
    private static HttpRequest buildPostRequest(String function,
                                      Hashtable params, byte[] content) {
        CaiboApp app = CaiboApp.getInstance();
        // Query pairs are appended directly after this base address, which already ends in '?', so
        // appendParams must not emit a leading separator.
        StringBuffer strBuffer = new StringBuffer("http://tapi.lottery-service.example/api/mobileClientApi.action?");
        if (null == params) {
            params = new Hashtable();
        }
        // Both defaults read the same account key, and with no logged-in account neither key is
        // added. A non-null table passed in is modified in place.
        if (!params.containsKey("userId")) {
            Category userAccount = app.getAccount();
            if (null != userAccount) {
                params.put("userId", userAccount.key);
            }
        }
        if (!params.containsKey("loginId")) {
            Category userAccount = app.getAccount();
            if (null != userAccount) {
                params.put("loginId", userAccount.key);
            }
        }
        // Reads the SWITCHCODE resource: "1" sends source 6, "2" sends source 7, and any other
        // value sends 5. buildRequest repeats the same mapping, so the two must change together.
        if (app.getString(R.string.SWITCHCODE).equals("1")) {
            params.put("source", "6");
        } else if (app.getString(R.string.SWITCHCODE).equals("2")) {
            params.put("source", "7");
        } else {
            params.put("source", "5");
        }
        // Put after all the defaults, so any "function" key supplied by a caller is always
        // replaced.
        params.put("function", function);
        MobileApiRequests.appendParams(params, strBuffer);
        HttpRequest conn = new HttpRequest(strBuffer.toString(), content);
        return conn;
    }

    /**
     * Each of the six keys must be present in map with a String value. A missing key yields null,
     * and Hashtable.put then throws NullPointerException; a non-String value fails the cast with
     * ClassCastException.
     */
    public static HttpRequest setPushStatus(HashMap map) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("zj", (String) map.get("zj"));
        params.put("qxckj", (String) map.get("qxckj"));
        params.put("dltkj", (String) map.get("dltkj"));
        params.put("pskj", (String) map.get("pskj"));
        params.put("eekj", (String) map.get("eekj"));
        params.put("zckj", (String) map.get("zckj"));

        return buildRequest("setPushStatus", params);
    }

    /**
     * Writes key=value pairs joined by '&' in the Hashtable's enumeration order, which need not
     * match insertion order. Example: a table holding pageNum=1 and function=x appends either
     * "pageNum=1&function=x" or the reverse, with each side passed through encodeParam. A null
     * table appends nothing.
     */
    private static void appendParams(Hashtable hashParams, StringBuffer paramStr) {
        if (null != hashParams) {
            Enumeration keys = hashParams.keys();
            boolean first = true;
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = (String) hashParams.get(key);

                // The first flag skips the separator before the first pair, so the address reads
                // "?a=1&b=2" rather than "?&a=1&b=2".
                if (first) {
                    first = false;
                } else {
                    paramStr.append('&');
                }
                paramStr.append(encodeParam(key));
                paramStr.append("=");
                paramStr.append(encodeParam(value));
            }
        }
    }

    /**
     * Asks for one fixed page of 100 themes; there is no paging argument.
     */
    public static HttpRequest getThemes() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(100));
        return buildRequest("listYtTheme", params);
    }

    /**
     * No userId is passed, so the request carries the logged-in account's key if there is one.
     */
    public static HttpRequest getLatestTopics(int pageNum, int pageSize) {
        return MobileApiRequests.buildModeRequest(null, pageNum, pageSize, "listYtTopic", 1);
    }

    /**
     * topicId is required; userId and loginId come from the account.
     */
    public static HttpRequest getTopicById(String topicId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("topicId", topicId);
        return buildRequest("getTopicListById", params);
    }

    /**
     * Mode 0 distinguishes this request from getLatestTopics, which uses the same helper with mode
     * 1.
     */
    public static HttpRequest getPushMessages(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildModeRequest(userId, pageNum, pageSize, "pushMessageList", 0);
    }

    /**
     * Both ids must be non-null. deleteUserTopic sends the same two keys under a different
     * function.
     */
    public static HttpRequest deleteTopic(String userId, String topicId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("topicId", topicId);
        return buildRequest("delTopic", params);
    }

    /**
     * key is required. userId is optional and falls back to the account key in buildRequest when
     * omitted.
     */
    public static HttpRequest searchKjTopics(String key, String userId, int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("key", key);
        if (null != userId) {
            params.put("userId", userId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return buildRequest("getKjTopicList", params);
    }

    /**
     * type is fixed at 2 and sent as "2"; content, userId and topicId are required.
     */
    public static HttpRequest reportTopic(String userId, String content, String topicId) {
        final int type = 2;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("type", String.valueOf(type));
        params.put("userId", userId);
        params.put("content", content);
        params.put("topicId", topicId);

        return buildRequest("report1", params);
    }

    /**
     * totop is sent as decimal text, and all three strings must be non-null.
     */
    public static HttpRequest sendComment(String userId, String topicId, String content, int totop) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("topicId", topicId);
        params.put("totop", String.valueOf(totop));
        return buildRequest("sendComment", params);
    }

    /**
     * All four identifiers are required. attentionMatch, cancelAttentionMatch, addGoalNotice and
     * cancelGoalNotice use the same four-key shape and differ only in function name.
     */
    public static HttpRequest getMatchInfo(String userId, String matchId, String lotteryId, String issue) {

        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        param.put("matchId", matchId);
        param.put("lotteryId", lotteryId);
        param.put("issue", issue);
        return buildRequest("getMatchinfo", param);
    }

    /**
     * userId, lotteryId and issue go into the query string, while matchIds and notStartMatchs go
     * into a form body sent through buildPostRequest.
     */
    public static HttpRequest syncMatchList(String userId, String matchIds, String notStartMatchs, String lotteryId, String issue) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("lotteryId", lotteryId);
        params.put("issue", issue);

        // The body values are concatenated as given, with no URL encoding. Callers must therefore
        // pass text that is already valid in a form body, without stray '&' or '='. A null value
        // becomes the literal text "null".
        String matchIdsPair = "matchIds=" + matchIds;
        String notStartPair = "notStartMatchs=" + notStartMatchs;

        StringBuffer postContent = new StringBuffer();
        postContent.append(matchIdsPair).append("&").append(notStartPair);
        // getBytes() uses the platform default charset. The headers below are added after the
        // request is built because buildPostRequest sets none.
        HttpRequest conn = buildPostRequest("synMatchListByType", params, postContent.toString().getBytes());
        // Declares the body as form data, matching the name=value&name=value layout built above.
        conn.addHeader("Content-Type", "application/x-www-form-urlencoded");
        conn.addHeader("Connection", "keep-alive");
        conn.addHeader("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");

        return conn;
    }

    /**
     * Nearly every factory ends here. A null table becomes a fresh one, while a non-null table is
     * modified in place rather than copied. userId and loginId default to the account key only
     * when missing, source always follows the SWITCHCODE mapping, and function always replaces any
     * earlier value. Example: getIssueList("5") with a logged-in account produces lotteryId=5,
     * userId, loginId, source and function=getIssueList, in enumeration order.
     */
    private static HttpRequest buildRequest(String function,
                                  Hashtable paramData) {
        StringBuffer strBuffer = new StringBuffer("http://tapi.lottery-service.example/api/mobileClientApi.action?");
        CaiboApp app = CaiboApp.getInstance();

        Hashtable params = paramData;
        if (null == params) {
            params = new Hashtable();
        }
        // Skipped when the caller already set userId, even to an empty string. That is why the ""
        // from getExpertTopics is sent empty rather than replaced.
        if (!params.containsKey("userId")) {
            Category userAccount = app.getAccount();
            if (null != userAccount) {
                params.put("userId", userAccount.key);
            }
        }
        // loginId also takes the account key. getUserInfoByIdOrNick is the only factory that
        // supplies its own loginId.
        if (!params.containsKey("loginId")) {
            Category userAccount = app.getAccount();
            if (null != userAccount) {
                params.put("loginId", userAccount.key);
            }
        }
        // Same resource-to-source mapping as buildPostRequest: "1" gives 6, "2" gives 7, and
        // anything else gives 5.
        if (app.getString(R.string.SWITCHCODE).equals("1")) {
            params.put("source", "6");
        } else if (app.getString(R.string.SWITCHCODE).equals("2")) {
            params.put("source", "7");
        } else {
            params.put("source", "5");
        }
        params.put("function", function);
        appendParams(params, strBuffer);
        // Built from the address alone with no body, unlike buildPostRequest.
        HttpRequest ret = new HttpRequest(strBuffer.toString());
        return ret;
    }

    /**
     * Passes no table, so the query holds only the builder defaults: userId and loginId when
     * logged in, plus source and function.
     */
    public static HttpRequest getLeagueList() {
        return MobileApiRequests.buildRequest("getLeagueList", null);
    }

    /**
     * Uses a separate upload address and none of the builders, so no userId, loginId, source or
     * function pair is attached. The file is handed to setUploadFile by name.
     */
    public static HttpRequest uploadGroupPic(String fileName) {
        HttpRequest conn = new HttpRequest(("http://t.lottery-service.example/servlet/UploadGroupPic"));
        conn.setUploadFile(fileName);
        return conn;
    }

    /**
     * Same function as getUserTopicFirstPage, but with a caller-chosen page and no maxTopicId.
     */
    public static HttpRequest getUserTopicPage(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "listYtTopicByUserId");
    }

    /**
     * userId is optional and falls back to the account key; topicId is required.
     */
    public static HttpRequest getTopicStat(String userId, String topicId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (null != userId) {
            params.put("userId", userId);
        }
        params.put("topicId", topicId);
        return buildRequest("getTopicStat", params);
    }

    /**
     * userId and themeName are both put unconditionally and must be non-null. Here a null userId
     * throws instead of falling back to the account.
     */
    public static HttpRequest getThemeTopics(String userId, String themeName,
                                   int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("themeName", themeName);
        return buildRequest("getThemetYtTipic", params);
    }

    /**
     * All three values are required; deleteThemeCollection removes the same pair without content.
     */
    public static HttpRequest addThemeCollection(String userId, String themeId, String content) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("themeId", themeId);
        params.put("content", content);

        return buildRequest("collectionTheme", params);
    }

    /**
     * Same parameter shape as getMatchInfo; only the function differs.
     */
    public static HttpRequest attentionMatch(String userId, String matchId, String lotteryId, String issue) {

        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        param.put("matchId", matchId);
        param.put("lotteryId", lotteryId);
        param.put("issue", issue);
        return buildRequest("attentionMatch", param);
    }


    /**
     * Sends no parameters beyond the builder defaults.
     */
    public static HttpRequest getLotteryTypes() {
        return MobileApiRequests.buildRequest("getLotteryTypeList", null);
    }

    /**
     * type depends on SWITCHCODE: "1" or "2" send "0", and anything else sends "1". buildRequest
     * separately derives source from the same resource.
     */
    public static HttpRequest checkNewMessages(String userId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        CaiboApp app = CaiboApp.getInstance();
        if (app.getString(R.string.SWITCHCODE).equals("1") || app.getString(R.string.SWITCHCODE).equals("2")) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        return buildRequest("checkNewMsg", params);
    }

    /**
     * Standard pager through buildFunctionRequest; a null userId defers to the account key.
     */
    public static HttpRequest getAtTopics(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "getAtmeTopicList");
    }

    /**
     * Both ids are required. cancelAttention and checkBlackUser send the same two keys under other
     * functions.
     */
    public static HttpRequest addAttention(String userId, String attUserId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("attUserId", attUserId);
        return buildRequest("saveAttention", params);
    }

    /**
     * userId is required here, unlike getTopicStat, where it is optional.
     */
    public static HttpRequest getTopicComments(String userId, String topicId,
                                     int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("topicId", topicId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return buildRequest("getYtTopicCommentList", params);
    }

    /**
     * loginId is set explicitly, which blocks the account default for that key. userId takes
     * priority over nickName. If both are null, neither is sent and buildRequest fills userId from
     * the account.
     */
    public static HttpRequest getUserInfoByIdOrNick(String loginId,
                                          String userId, String nickName) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("loginId", loginId);
        if (null != userId) {
            params.put("userId", userId);
        } else if (null != nickName) {
            params.put("nickName", nickName);
        }
        return buildRequest("getUserInfo", params);
    }

    /**
     * Same four-key shape as attentionMatch.
     */
    public static HttpRequest cancelAttentionMatch(String userId, String matchId, String lotteryId, String issue) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        param.put("matchId", matchId);
        param.put("lotteryId", lotteryId);
        param.put("issue", issue);
        return buildRequest("cancelAttentionMatch", param);
    }

    /**
     * A null table, so only the default parameters are sent.
     */
    public static HttpRequest syncLotteryHall() {
        return buildRequest("synLotteryHallNew", null);
    }

    /**
     * nickName is required and is the only caller-supplied key.
     */
    public static HttpRequest getKeepUserStatus(String nickName) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("nickName", nickName);

        return buildRequest("selectKeepUserStatus", param);
    }

    /**
     * Pager through buildFunctionRequest with no myUserId or maxTopicId.
     */
    public static HttpRequest getNewMails(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "newMailList");
    }

    /**
     * attUserIds is sent as one value. Whatever list format it holds passes through unchanged
     * apart from the encoding in appendParams.
     */
    public static HttpRequest addMoreAttentions(String userId, String attUserIds) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("attUserIds", attUserIds);
        return buildRequest("saveMoreAttentions", params);
    }

    /**
     * A null userId is sent as "" rather than omitted, so buildRequest does not substitute the
     * account key.
     */
    public static HttpRequest getOtherTopics(String userId, String para,
                                   int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("para", para);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        if (null != userId) {
            params.put("userId", userId);
        } else {
            params.put("userId", "");
        }
        return buildRequest("listYtTopicByOther", params);
    }

    /**
     * Same three keys as getAdPic; only the function differs.
     */
    public static HttpRequest getLoginPic(String version, String identity, String sid) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("version", version);
        params.put("identity", identity);
        params.put("sid", sid);
        return buildRequest("getLoginPic", params);
    }

    /**
     * Same four-key shape as getMatchInfo.
     */
    public static HttpRequest addGoalNotice(String userId, String matchId, String lotteryId, String issue) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        param.put("matchId", matchId);
        param.put("lotteryId", lotteryId);
        param.put("issue", issue);

        return buildRequest("addGoalNotice", param);
    }

    /**
     * lotteryId is required.
     */
    public static HttpRequest getIssueList(String lotteryId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("lotteryId", lotteryId);
        return buildRequest("getIssueList", params);
    }

    /**
     * Pager through buildFunctionRequest; a null userId defers to the account key.
     */
    public static HttpRequest getComments(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "getCommentList");
    }

    /**
     * Both ids are required; this is the counterpart of addAttention, with the same keys.
     */
    public static HttpRequest cancelAttention(String userId, String attUserId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("attUserId", attUserId);
        return buildRequest("cancelAttention", params);
    }

    /**
     * userId chooses whose fans are listed, and myUserId is sent separately when given; both are
     * optional.
     */
    public static HttpRequest getFans(String userId, String myUserId,
                            int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, myUserId, pageNum, pageSize, null, "getMyFansList");
    }

    /**
     * All three values are required and sent unchanged.
     */
    public static HttpRequest getAdPic(String version, String identity, String sid) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("version", version);
        params.put("identity", identity);
        params.put("sid", sid);
        return buildRequest("getAdvPic", params);
    }

    /**
     * Same four-key shape as addGoalNotice, whose registration this reverses.
     */
    public static HttpRequest cancelGoalNotice(String userId, String matchId, String lotteryId, String issue) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        param.put("matchId", matchId);
        param.put("lotteryId", lotteryId);
        param.put("issue", issue);

        return buildRequest("cancelGoalNotice", param);
    }

    /**
     * Sent under the snake_case key msg_code; msgCode must be non-null.
     */
    public static HttpRequest recheckDownloadApp(String msgCode) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("msg_code", msgCode);
        return buildRequest("reCheckdownApp", params);
    }

    /**
     * Pager through buildFunctionRequest.
     */
    public static HttpRequest getFavoriteTopics(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "listFavoYtTopicByUserId");
    }

    /**
     * Both ids are required; deleteBlackUser uses the same keys.
     */
    public static HttpRequest addBlackUser(String userId, String taUserId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("taUserId", taUserId);
        return buildRequest("saveBlackUser", params);
    }

    /**
     * Counterpart of getFans, with the same optional ids.
     */
    public static HttpRequest getAttentions(String userId, String myUserId,
                                  int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, myUserId, pageNum, pageSize, null, "getMyAttenList");
    }

    /**
     * vision and sid are read from string resources on every call rather than taken as arguments.
     * userName, password and macCode must be non-null.
     */
    public static HttpRequest login(String userName, String password, String macCode) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("vision", CaiboApp.getInstance().getString(R.string.VERSION));
        params.put("sid", CaiboApp.getInstance().getString(R.string.SID));
        params.put("macCode", macCode);

        return buildRequest("login", params);
    }

    /**
     * All four values are required and forwarded unchanged.
     */
    public static HttpRequest downloadApp(String userId, String appId, String ran, String digest) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("appId", appId);
        params.put("ran", ran);
        params.put("digest", digest);

        return buildRequest("downAppById", params);
    }

    /**
     * userId is required; the result pairs with setPushStatus.
     */
    public static HttpRequest getPushStatus(String userId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        return buildRequest("getPushStatus", params);
    }

    /**
     * A null userId becomes "", so buildFunctionRequest still adds the key, and buildRequest
     * leaves it empty instead of using the account key.
     */
    public static HttpRequest getExpertTopics(String userId, int pageNum, int pageSize) {
        userId = (null == userId) ? "" : userId;
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "listYtTopicByZhuanjia");
    }

    /**
     * Both ids are required; this reverses addBlackUser.
     */
    public static HttpRequest deleteBlackUser(String userId, String taUserId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("taUserId", taUserId);
        return buildRequest("deleteBlackUser", params);
    }

    /**
     * Shared by searchTopics and searchUsers. keywords must be non-null, and userId comes from the
     * account.
     */
    private static HttpRequest buildSearchRequest(String function,
                                        String keywords, int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("keywords", keywords);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return buildRequest(function, params);
    }

    /**
     * sid comes from a string resource; the other three values are required and sent unchanged.
     */
    public static HttpRequest register(String nickName, String password, String mobleId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("nickName", nickName);
        params.put("password", password);
        params.put("sid", CaiboApp.getInstance().getString(R.string.SID));
        params.put("mobleId", mobleId);
        return buildRequest("newregister", params);
    }

    /**
     * The keys true_name and user_id_card are snake_case while the arguments are camelCase. All
     * four values are required.
     */
    public static HttpRequest authenticate(String userId, String trueName, String userIdCard, String mobile) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("user_id_card", userIdCard);
        params.put("true_name", trueName);
        params.put("mobile", mobile);

        return buildRequest("authentication", params);
    }

    /**
     * Pager through buildFunctionRequest.
     */
    public static HttpRequest getBlackUsers(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "getBlackUserList");
    }

    /**
     * Both ids are required.
     */
    public static HttpRequest getRelation(String userId, String himId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("himId", himId);
        return buildRequest("getRelationbyuserid", params);
    }

    /**
     * All three values are required; there is no paging.
     */
    public static HttpRequest syncLotteryDetails(String lotteryId, String issue, String status) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("lotteryId", lotteryId);
        params.put("issue", issue);
        params.put("status", status);
        return buildRequest("synLotteryDetails", params);
    }

    /**
     * Maps null to an empty string, so such a pair is written as "key=". Every other value goes to
     * UrlCodec.encode with the charset name utf-8.
     */
    private static String encodeParam(String param) {
        if (null == param) {
            return "";
        }
        return UrlCodec.encode(param, "utf-8");
    }

    /**
     * Pager through buildFunctionRequest.
     */
    public static HttpRequest getMailPage(String userId, int pageNum, int pageSize) {
        return MobileApiRequests.buildFunctionRequest(userId, null, pageNum, pageSize, null, "getMailList1");
    }

    /**
     * Same keys as addAttention, under a different function.
     */
    public static HttpRequest checkBlackUser(String userId, String attUserId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("attUserId", attUserId);
        return buildRequest("checkBlackUser", params);
    }

    /**
     * All three values are required; getSysBlogForUnionUser reads back with the first two.
     */
    public static HttpRequest setSysBlogForUnionUser(String userId, String loginSource, String status) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("loginSource", loginSource);
        params.put("status", status);

        return buildRequest("setSysBlogForUnionUser", params);
    }

    /**
     * Delegates to buildSearchRequest, which sends the keyword under keywords.
     */
    public static HttpRequest searchTopics(String keyword, int pageNum, int pageSize) {
        return MobileApiRequests.buildSearchRequest("searchTopicList", keyword, pageNum, pageSize);
    }

    /**
     * Both ids are required.
     */
    public static HttpRequest addFavorite(String userId, String topicId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("topicId", topicId);

        return buildRequest("saveFavorite", params);
    }

    /**
     * Same helper and keys as searchTopics; only the function differs.
     */
    public static HttpRequest searchUsers(String keyword, int pageNum, int pageSize) {
        return MobileApiRequests.buildSearchRequest("searchUserList", keyword, pageNum, pageSize);
    }

    /**
     * Differs from deleteTopic only in the function name.
     */
    public static HttpRequest deleteUserTopic(String userId, String topicId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("topicId", topicId);

        return buildRequest("deleteUserTopicById", params);
    }

    /**
     * userId is optional and falls back to the account key.
     */
    public static HttpRequest getHotTopics(String userId, int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();

        if (null != userId) {
            params.put("userId", userId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return buildRequest("listHotYtTopic", params);
    }

    /**
     * mailId is sent under the key id, not mailId.
     */
    public static HttpRequest deleteMailById(String userId, String mailId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("id", mailId);
        params.put("userId", userId);
        return buildRequest("delUsersMailById", params);
    }

    /**
     * Same shape as getHotTopics, with a different function.
     */
    public static HttpRequest getHotComments(String userId, int pageNum, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();

        if (null != userId) {
            params.put("userId", userId);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return buildRequest("listHotYtComment", params);
    }

    /**
     * identity is fixed at "02" here, whereas getLoginPic and getAdPic take it as an argument.
     */
    public static HttpRequest checkUpdate(String version, String sid) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("version", version);
        params.put("identity", "02");
        params.put("sid", sid);
        return buildRequest("checkUpdate", params);
    }

    /**
     * Sends the page number under pageNo, not the pageNum key the other pagers use.
     */
    public static HttpRequest syncLotteryList(String lotteryId, int pageNo, int pageSize) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("lotteryId", lotteryId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return buildRequest("synLotteryList", params);
    }

    /**
     * Counterpart of addThemeCollection, without the content value.
     */
    public static HttpRequest deleteThemeCollection(String userId, String themeId) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("themeId", themeId);
        return buildRequest("delCollectionTheme", params);
    }

    /**
     * userId takes priority over nickName. If both are null, neither key is put, and buildRequest
     * sends the account key as userId.
     */
    public static HttpRequest getUserInfo(String userId, String nickName) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (null != userId) {
            params.put("userId", userId);
        } else if (null != nickName) {
            params.put("nickName", nickName);
        }
        return buildRequest("getUserInfo", params);
    }

    /**
     * Both values are required and sent in the query string.
     */
    public static HttpRequest getUserIdByName(String userName, String password) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        return buildRequest("getUserIdByName", params);
    }

    /**
     * Both values are required; registerMobileUserWithPassCode sends a passCode in place of the
     * phone.
     */
    public static HttpRequest registerMobileUser(String phone, String nickName) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("nickName", nickName);
        param.put("phone", phone);
        return buildRequest("keepMobileUser", param);
    }

    /**
     * Both values are required.
     */
    public static HttpRequest registerMobileUserWithPassCode(String passCode, String nickName) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("passCode", passCode);
        param.put("nickName", nickName);
        return buildRequest("keepMobileUser2", param);
    }

    /**
     * Both values are required.
     */
    public static HttpRequest registerMailUser(String nickName, String mail) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("nickName", nickName);
        param.put("mail", mail);
        return buildRequest("keepMailUser", param);
    }

    /**
     * lotteryId is optional; userId is required.
     */
    public static HttpRequest getAttentionMatchList(String userId, String lotteryId) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        if (null != lotteryId) {
            param.put("lotteryId", lotteryId);
        }
        return buildRequest("getAttentionMatchList", param);
    }

    /**
     * Only userId goes into the query; matchParamString goes into the form body unencoded, as in
     * syncMatchList, with the same three headers.
     */
    public static HttpRequest syncAttentionMatches(String userId,
                                         String matchParamString) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);

        StringBuffer postContent = new StringBuffer();
        String matchListParam = "matchListParam=" + matchParamString;
        postContent.append(matchListParam);
        HttpRequest conn = buildPostRequest("synAttentionMatchList", param, postContent.toString().getBytes());
        conn.addHeader("Content-Type", "application/x-www-form-urlencoded");
        conn.addHeader("Connection", "keep-alive");
        conn.addHeader("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");

        return conn;
    }

    /**
     * pageNum is taken as a string and sent unchanged, and pageSize is fixed at 20.
     */
    public static HttpRequest getAppInfoList(String userId, String pageNum) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        param.put("pageNum", pageNum);
        param.put("pageSize", String.valueOf(20));

        return buildRequest("getAppInfoList", param);
    }

    /**
     * Both values are required.
     */
    public static HttpRequest getAppInfoById(String userId, String appId) {
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("userId", userId);
        param.put("appId", appId);

        return buildRequest("getAppInfoById", param);
    }

    /**
     * Both values are required.
     */
    public static HttpRequest getSysBlogForUnionUser(String userId, String loginSource) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("userId", userId);
        params.put("loginSource", loginSource);

        return buildRequest("getSysBlogForUnionUser", params);
    }

}

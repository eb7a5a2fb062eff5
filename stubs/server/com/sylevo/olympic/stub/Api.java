// Stands in for the app's server: answers mobileClientApi.action?function=... from what the app sent
// before (kept in Store), in the shapes the app's parsers read.
package com.sylevo.olympic.stub;

import com.sylevo.olympic.stub.Store.Comment;
import com.sylevo.olympic.stub.Store.Mail;
import com.sylevo.olympic.stub.Store.Post;
import com.sylevo.olympic.stub.Store.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Api {
    static final String SUCC = "{\"result\":\"succ\"}", FAIL = "{\"result\":\"fail\"}";
    /** The id screens send when nobody is logged in. */
    static final String ANONYMOUS = "99999999999999999";
    private static final String[] PUSH = {"zj", "ssqkj", "sdkj", "qlckj", "qxckj", "dltkj", "pskj", "eekj", "zckj"};

    private final Store s;
    private Map<String, String> p;

    Api(Store store) {
        this.s = store;
        for (Map<String, String> news : s.seed("news")) {
            Post t = new Post();
            t.id = s.nextId();
            t.userId = "0";
            t.type = 0;
            t.para = news.get("para");
            t.title = news.getOrDefault("title", "");
            t.content = news.getOrDefault("content", "");
            t.time = System.currentTimeMillis();
            s.posts.add(t);
        }
    }

    private String p(String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private int n(String key, int def) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The viewer: loginId, else userId. */
    private String me() {
        return p.containsKey("loginId") ? p("loginId") : p("userId");
    }

    private static <T> List<T> newest(List<T> all) {
        List<T> copy = new ArrayList<>(all);
        java.util.Collections.reverse(copy);
        return copy;
    }

    private <T> List<T> page(List<T> all) {
        int size = Math.max(1, n("pageSize", 20));
        int from = Math.max(0, (n("pageNum", n("pageNo", 1)) - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    String call(Map<String, String> params) {
        p = params;
        String f = p("function");
        return switch (f) {
            case "initMacCode" -> {
                s.devices.add(p("macCode"));
                yield Json.write(Json.obj("result", "0"));
            }
            case "getLoginPic" -> picture("splash");
            case "getAdvPic" -> picture("adv");
            case "newregister" -> register();
            case "login" -> login();
            case "getPushStatus" -> pushStatus();
            case "getUserGroupList" -> Json.write(Json.obj("retList", s.seed("group").stream()
                    .filter(g -> s.user(p("userId")) != null && g.get("owner").equals(s.user(p("userId")).nick))
                    .map(g -> Json.obj("id", g.get("id"), "name", g.get("name"), "userid", p("userId"))).toList()));
            case "getUserInfo" -> userInfo();
            case "listYtTopic" -> {
                if (!p("mode").equals("1") && s.user(p("userId")) != null) {
                    s.user(p("userId")).unread.remove("news");
                }
                yield tweets(t -> p("mode").equals("1") ? t.type == 1
                        : t.type == 1 && (t.userId.equals(p("userId")) || s.follows.contains(p("userId") + " " + t.userId)));
            }
            // with a groupId: the posts of that group's members
            case "listYtTopicByUserId" -> tweets(t -> t.type == 1 && (p("groupId").isEmpty() ? t.userId.equals(p("userId"))
                    : s.user(t.userId) != null && s.seed("group").stream().anyMatch(g -> g.get("id").equals(p("groupId"))
                            && List.of(g.get("members").split(",")).contains(s.user(t.userId).nick))));
            case "listFavoYtTopicByUserId" -> tweets(t -> s.favs.contains(p("userId") + " " + t.id));
            case "listYtTopicByZhuanjia" -> tweets(t -> t.type == 1 && s.user(t.userId) != null && s.user(t.userId).auth == 1);
            case "listHotYtTopic" -> tweets(t -> t.type == 1 && forwards(t) > 0, Comparator.comparingInt(this::forwards));
            case "listHotYtComment" -> tweets(t -> t.type == 1 && comments(t) > 0, Comparator.comparingInt(this::comments));
            case "getAtmeTopicList" -> {
                User u = s.user(p("userId"));
                if (u != null) {
                    u.unread.remove("atme");
                }
                yield tweets(t -> u != null && t.type == 1 && t.content.contains("@" + u.nick));
            }
            case "listYtTopicByOther" -> tweets(t -> t.para.equals(p("para")));
            case "getKjTopicList" -> tweets(t -> t.para.equals(p("key")));
            case "getThemetYtTipic" -> tweets(t -> t.type == 1 && t.content.contains("#" + p("themeName") + "#"));
            case "searchTopicList" -> tweets(t -> t.type != 2 && !p("keywords").isEmpty()
                    && (t.content.contains(p("keywords")) || t.title.contains(p("keywords"))));
            case "getTopicListById" -> topic();
            case "getTopicStat" -> {
                Post t = s.post(p("topicId"));
                yield t == null ? "[]" : Json.write(List.of(Json.obj("count_zf", forwards(t), "count_pl", comments(t),
                        "count_sc", favourites(t))));
            }
            case "listYtTheme" -> themes(name -> true);
            case "listYtThemeGz" -> themes(name -> s.themeFavs.contains(p("userId") + " " + s.themes.get(name)));
            case "collectionTheme" -> {
                if (!s.themes.containsValue(p("themeId"))) {
                    yield "fail";
                }
                s.themeFavs.add(p("userId") + " " + p("themeId"));
                yield SUCC;
            }
            case "delCollectionTheme" -> s.themeFavs.remove(p("userId") + " " + p("themeId")) ? SUCC : "fail";
            case "saveYtTopic" -> publish(1);
            case "qA1" -> publish(2);
            case "delTopic" -> {
                Post t = s.post(p("topicId"));
                if (t == null || !t.userId.equals(p("userId")) || t.deleted) {
                    yield FAIL;
                }
                t.deleted = true;
                yield SUCC;
            }
            case "report1" -> {
                if (s.post(p("topicId")) == null) {
                    yield FAIL;
                }
                s.reports.add(p("userId") + " " + p("topicId") + " " + p("content"));
                yield SUCC;
            }
            case "getYtTopicCommentList" -> items(c -> c.topicId.equals(p("topicId")));
            case "getCommentList" -> {
                String me = p("userId");
                if (s.user(me) != null) {
                    s.user(me).unread.remove("pl");
                }
                yield items(c -> !c.userId.equals(me) && (s.post(c.topicId).userId.equals(me)
                        || !c.replyId.equals("0") && comment(c.replyId).userId.equals(me)));
            }
            case "saveYtComment" -> {
                Post t = s.post(p("topicId"));
                if (t == null || t.deleted || s.user(p("userId")) == null) {
                    yield FAIL;
                }
                addComment(t, p("content"), "0");
                if (p("is_trans_topic").equals("1")) {
                    repost(p("content"), t);
                }
                yield SUCC;
            }
            case "sendComment" -> {
                Comment c = comment(p("topicId"));
                if (c == null || s.user(p("userId")) == null) {
                    yield FAIL;
                }
                addComment(s.post(c.topicId), p("content"), c.id);
                yield SUCC;
            }
            case "saveFavorite" -> s.post(p("topicId")) != null && s.favs.add(p("userId") + " " + p("topicId")) ? "succ" : "fail";
            case "deleteUserTopicById" -> s.favs.remove(p("userId") + " " + p("topicId")) ? SUCC : FAIL;
            case "newMailList" -> {
                String me = p("userId");
                if (s.user(me) != null) {
                    s.user(me).unread.remove("sx");
                }
                List<Mail> last = new ArrayList<>();
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (Mail m : newest(s.mails)) {
                    if (m.type == 0 && (m.from.equals(me) || m.to.equals(me)) && seen.add(m.from.equals(me) ? m.to : m.from)) {
                        last.add(m);
                    }
                }
                yield mails(last, me);
            }
            case "usersMailList", "pushMessageList" -> {
                String me = p.containsKey("userId1") ? p("userId1") : p("userId"), other = p("userId2");
                boolean notices = other.isEmpty() || other.equals("0");
                if (notices && s.user(me) != null) {
                    s.user(me).unread.remove("xtxx");
                }
                yield mails(newest(s.mails).stream().filter(m -> notices ? m.type == 1 && m.to.equals(me)
                        : m.type == 0 && (m.from.equals(me) && m.to.equals(other) || m.from.equals(other) && m.to.equals(me))).toList(), me);
            }
            case "sendMail" -> {
                User to = s.user(p("taUserId"));
                if (to == null || s.user(p("userId")) == null || s.blacks.contains(to.id + " " + p("userId")) || p("content").isEmpty()) {
                    yield FAIL;
                }
                Mail m = new Mail();
                m.id = s.nextId();
                m.from = p("userId");
                m.to = to.id;
                m.content = p("content");
                m.time = System.currentTimeMillis();
                s.mails.add(m);
                s.bump(to.id, "sx");
                yield SUCC;
            }
            case "delUsersMailList" -> s.mails.removeIf(m -> m.type == 0 && (m.from.equals(p("userId1")) && m.to.equals(p("userId2"))
                    || m.from.equals(p("userId2")) && m.to.equals(p("userId1")))) ? SUCC : "fail";
            case "delUsersMailById" -> s.mails.removeIf(m -> m.id.equals(p("id")) && (m.to.equals(p("userId")) || m.from.equals(p("userId"))))
                    ? SUCC : FAIL;
            case "getMailList1" -> users(u -> relation(p("userId"), u.id) == 3);
            case "getMyFansList" -> {
                if (p("userId").equals(viewer()) && s.user(viewer()) != null) {
                    s.user(viewer()).unread.remove("gz");
                }
                yield users(u -> s.follows.contains(u.id + " " + p("userId")));
            }
            case "getMyAttenList" -> users(u -> s.follows.contains(p("userId") + " " + u.id));
            case "getBlackUserList" -> {
                String list = users(u -> s.blacks.contains(p("userId") + " " + u.id));
                yield list.equals("[]") ? "{}" : "{\"retList\":" + list + "}";
            }
            case "searchUserList" -> users(u -> !p("keywords").isEmpty() && u.nick.contains(p("keywords")));
            // type 1 (experts): most posts first; type 3 (hot): most fans first; type 2 (guess you
            // like): whom the viewer doesn't follow, those the viewer's follows follow first, then
            // the least followed and newest, so that the guide's two rows (types 2 and 3) differ
            case "getSpUsersList" -> users(u -> !u.id.equals(viewer()) && (!p("type").equals("2") || !s.follows.contains(viewer() + " " + u.id)),
                    switch (p("type")) {
                        case "1" -> Comparator.comparingInt(u -> count(t -> t.userId.equals(u.id)));
                        case "2" -> Comparator.<User>comparingLong(u -> s.follows.stream().filter(x -> x.endsWith(" " + u.id) && s.follows.contains(viewer() + " " + x.substring(0, x.indexOf(' ')))).count())
                                .thenComparing(Comparator.<User>comparingLong(this::fans).reversed()).thenComparingLong(u -> Long.parseLong(u.id));
                        default -> Comparator.comparingLong(this::fans);
                    });
            case "saveAttention" -> follow(p("attUserId")) ? SUCC : FAIL;
            case "saveMoreAttentions" -> {
                boolean all = true;
                for (String id : p("attUserIds").split(",")) {
                    all &= id.isBlank() || follow(id.trim());
                }
                yield all ? SUCC : FAIL;
            }
            // the app also sends it with a theme id to give back a collected theme
            case "cancelAttention" -> s.follows.remove(p("userId") + " " + p("attUserId"))
                    | s.themeFavs.remove(p("userId") + " " + p("attUserId")) ? SUCC : FAIL;
            case "saveBlackUser" -> s.user(p("taUserId")) != null && !p("taUserId").equals(p("userId"))
                    && s.blacks.add(p("userId") + " " + p("taUserId")) ? SUCC : FAIL;
            case "deleteBlackUser" -> s.blacks.remove(p("userId") + " " + p("taUserId")) ? SUCC : FAIL;
            case "getRelationbyuserid" -> Json.write(Json.obj("relation", relation(p("userId"), p("himId"))));
            case "checkBlackUser" -> Json.write(Json.obj("result", black(p("userId"), p("attUserId"))));
            case "updateUser" -> {
                User u = s.user(p("userId"));
                if (u == null) {
                    yield FAIL;
                }
                u.province = n("province", u.province);
                u.city = n("city", u.city);
                u.sex = n("sex", u.sex);
                u.sign = p.getOrDefault("signatures", u.sign);
                u.image = p("sma_image").isEmpty() ? u.image : p("sma_image");
                yield SUCC;
            }
            case "getUserIdByName" -> {
                User u = byLogin(p("userName"));
                yield Json.write(Json.obj("userid", u != null && u.pass.equals(p("password")) ? u.id : "-1"));
            }
            case "setPushStatus" -> {
                User u = s.user(p("userId"));
                if (u == null) {
                    yield FAIL;
                }
                for (String k : PUSH) {
                    if (p.containsKey(k)) {
                        u.push.put(k, p(k).equals("1") ? "1" : "0");
                    }
                }
                yield SUCC;
            }
            case "synLotteryHallNew" -> hall();
            case "synLotteryList" -> issues();
            case "synLotteryDetails" -> draw();
            case "getLotteryTypeList" -> Json.write(s.seed("matchtype").stream().map(t -> Json.obj("logo", Store.url(t.get("logo")),
                    "name", t.get("name"), "id", t.get("id"), "matchNum", matches(m -> m.get("lotteryId").equals(t.get("id"))).size(),
                    "issue", latestIssue(t.get("id")))).toList());
            case "getLeagueList" -> Json.write(s.seed("match").stream().map(m -> m.get("leagueName")).distinct().map(l -> Json.obj(
                    "logo", "", "name", l, "id", l, "matchNum", matches(m -> m.get("leagueName").equals(l)).size(), "issue", "")).toList());
            case "getIssueList" -> Json.write(s.seed("match").stream().filter(m -> m.get("lotteryId").equals(p("lotteryId")))
                    .map(m -> m.get("issue")).distinct().sorted(Comparator.reverseOrder()).map(i -> Json.obj("issue", i)).toList());
            case "getMatchListByLotteryType" -> {
                String issue = p("issue").isEmpty() ? latestIssue(p("lotteryId")) : p("issue");
                yield Json.write(Json.obj("issue", issue, "matchList", page(matches(m -> m.get("lotteryId").equals(p("lotteryId"))
                        && m.get("issue").equals(issue)).stream().map(this::match).toList())));
            }
            case "getAttentionMatchList" -> Json.write(matches(m -> s.matchAtt.contains(matchKey(m))
                    && (p("lotteryId").isEmpty() || m.get("lotteryId").equals(p("lotteryId")))).stream().map(this::match).toList());
            case "getMatchinfo" -> {
                List<Map<String, String>> found = matches(m -> m.get("matchId").equals(p("matchId")) && m.get("lotteryId").equals(p("lotteryId")));
                if (found.isEmpty()) {
                    yield FAIL;
                }
                Map<String, Object> m = match(found.get(0));
                for (String side : new String[] {"home", "away"}) {
                    m.put(side + "MsgList", s.seed("event").stream().filter(e -> e.get("matchId").equals(p("matchId")) && e.get("side").equals(side))
                            .map(e -> Json.obj("type", e.get("type"), "name", e.get("name"), "mins", e.get("mins"))).toList());
                }
                yield Json.write(m);
            }
            case "attentionMatch" -> matchFlag(s.matchAtt, true);
            case "cancelAttentionMatch" -> matchFlag(s.matchAtt, false);
            case "addGoalNotice" -> matchFlag(s.goalNotice, true);
            case "cancelGoalNotice" -> matchFlag(s.goalNotice, false);
            case "synAttentionMatchList" -> Json.write(Json.obj("oldList", shortMatches(p("matchListParam"))));
            case "synMatchListByType" -> Json.write(Json.obj("oldList", shortMatches(p("matchIds")), "noStartList", shortMatches(p("notStartMatchs"))));
            case "checkUpdate" -> {
                Map<String, String> u = s.seed("update").isEmpty() ? null : s.seed("update").get(0);
                yield u != null && older(p("version"), u.get("version"))
                        ? Json.write(Json.obj("isUpdate", 1, "add", Store.url(u.get("add")), "version", u.get("version")))
                        : Json.write(Json.obj("isUpdate", 0));
            }
            case "checkNewMsg" -> {
                User u = s.user(p("userId"));
                if (u == null) {
                    yield "fail";
                }
                Map<String, Object> m = Json.obj();
                for (String k : new String[] {"atme", "pl", "sx", "gz", "tx", "zj", "ssqkj", "sdkj", "qlckj", "qxckj", "dltkj",
                        "pskj", "eekj", "zckj", "xtxx", "news"}) {
                    m.put(k, u.unread.getOrDefault(k, 0));
                }
                yield Json.write(m);
            }
            case "getAppInfoList" -> {
                User u = s.user(p("userId"));
                yield Json.write(Json.obj("appList", page(s.seed("app")).stream().map(a -> Json.obj("appName", a.get("appName"),
                        "remark", a.get("remark"), "rewardFee", a.get("rewardFee"), "logoMidPath", Store.url(a.get("logoMidPath")),
                        "appInfoId", a.get("appInfoId"))).toList(), "fee", String.valueOf(u == null ? 0 : u.coins)));
            }
            case "getAppInfoById" -> {
                Map<String, String> a = app(p("appId"));
                if (a == null) {
                    yield ""; // no such app: nothing to describe
                }
                yield Json.write(Json.obj("appPath", Store.url(a.get("appPath")), "appName", a.get("appName"),
                        "downloadcount", String.valueOf(s.downloads.values().stream().filter(d -> d[1].equals(a.get("appInfoId"))).count()),
                        "appId", a.get("appInfoId"), "logoBigPath", Store.url(a.get("logoBigPath")),
                        "status", s.downloads.values().stream().anyMatch(d -> d[1].equals(a.get("appInfoId")) && d[0].equals(p("userId"))
                                && d[2] != null) ? "1" : "0",
                        "remark", a.get("remark"), "appFileSize", String.valueOf(s.files.get(a.get("appPath")).length),
                        "rewardFee", a.get("rewardFee"), "logoMidPath", Store.url(a.get("logoMidPath")), "jieshao", a.get("jieshao")));
            }
            case "downAppById" -> {
                Map<String, String> a = app(p("appId"));
                if (a == null || s.user(p("userId")) == null) {
                    yield Json.write(Json.obj("code", a == null ? "3" : "4", "appPath", "", "msg_code", ""));
                }
                String code = s.nextId();
                s.downloads.put(code, new String[] {p("userId"), a.get("appInfoId"), null});
                yield Json.write(Json.obj("code", "1", "appPath", Store.url(a.get("appPath")), "msg_code", code));
            }
            case "reCheckdownApp" -> {
                String[] d = s.downloads.get(p("msg_code"));
                if (d == null || d[2] != null) {
                    yield Json.write(Json.obj("code", "0"));
                }
                d[2] = "installed";
                s.user(d[0]).coins += Integer.parseInt(app(d[1]).get("rewardFee"));
                yield Json.write(Json.obj("code", "1"));
            }
            case "keepMobileUser" -> {
                User u = s.byName(p("nickName"));
                String phone = p("phone");
                yield u == null ? result(1, "用户不存在") : !phone.matches("1\\d{10}") ? result(2, "手机号码不正确")
                        : byLogin(phone) != null ? result(3, "该手机号已被绑定") : result(sendCode(u, phone), "");
            }
            case "keepMobileUser2" -> {
                User u = s.byName(p("nickName"));
                if (u == null || u.code.isEmpty() || !u.code.equals(p("passCode")) || !u.codeFor.startsWith("1")) {
                    yield result(1, "验证码错误");
                }
                u.phone = u.codeFor;
                u.code = "";
                yield result(0, "");
            }
            case "keepMailUser" -> {
                User u = s.byName(p("nickName"));
                if (u == null) {
                    yield "fail";
                }
                if (!p("mail").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                    yield result(2, "邮箱不符合正则表达式");
                }
                if (byLogin(p("mail")) != null) {
                    yield result(1, "邮箱不可用");
                }
                u.mail = p("mail");
                yield result(0, "");
            }
            case "authentication" -> {
                User u = s.user(p("userId"));
                if (u == null || p("true_name").isBlank() || !p("user_id_card").matches("\\d{15}|\\d{17}[\\dXx]")
                        || !p("mobile").matches("1\\d{10}")) {
                    yield Json.write(Json.obj("code", 1));
                }
                u.trueName = p("true_name");
                u.idCard = p("user_id_card");
                u.auth = 1;
                yield Json.write(Json.obj("code", 0));
            }
            case "setNickNameForUnionUser" -> {
                String nick = p("nickName").trim();
                User u = null;
                int code = p("unionId").isEmpty() || byUnion(p("unionId")) != null || s.byName(nick) != null ? 1
                        : nick.isEmpty() || nick.length() > 20 || nick.matches(".*[\\s@#:,].*") ? 3 : 0;
                if (code == 0) {
                    u = new User(s.nextId());
                    u.nick = nick;
                    u.pass = s.nextId() + "-" + p("unionId");
                    u.unionId = p("unionId");
                    u.sinaSync = p("status").equals("1") ? "1" : "0";
                    s.users.put(u.id, u);
                }
                Map<String, Object> m = u == null ? Json.obj("usertype", 0, "sex", 0, "authentication", 0) : profile(u, u.id);
                m.put("code", String.valueOf(code));
                yield Json.write(m);
            }
            case "setSysBlogForUnionUser" -> {
                User u = s.user(p("userId"));
                if (u == null || u.unionId.isEmpty()) {
                    yield Json.write(Json.obj("code", "1"));
                }
                u.sinaSync = p("status").equals("1") ? "1" : "0";
                yield Json.write(Json.obj("code", "0"));
            }
            case "getSysBlogForUnionUser" -> {
                User u = s.user(p("userId"));
                yield Json.write(Json.obj("code", u != null && u.sinaSync.equals("1") ? "1" : "0"));
            }
            case "selectKeepUserStatus" -> {
                User u = s.byName(p("nickName"));
                yield u == null ? Json.write(Json.obj("result", "4", "msg", "用户不存在")) : Json.write(Json.obj("mail", u.mail, "phone", u.phone));
            }
            case "retrievePwd" -> {
                User u = s.byName(p("nickName"));
                if (u == null) {
                    yield result(1, "用户不存在");
                }
                if (p("type").equals("1")) {
                    yield u.mail.isEmpty() ? result(2, "没有绑定邮箱") : result(sendCode(u, u.mail), "");
                }
                yield u.phone.isEmpty() ? result(2, "没有绑定手机") : result(sendCode(u, u.phone), "");
            }
            case "resetPasswd" -> {
                User u = byLogin(p("phone"));
                if (u == null || u.code.isEmpty() || !u.code.equals(p("passCode"))) {
                    yield result(3, "");
                }
                String pass = p("password");
                int r = !pass.equals(p("repassword")) ? 2 : pass.length() < 6 || pass.chars().distinct().count() < 2 ? 6
                        : pass.length() > 16 || !pass.matches("[\\x21-\\x7e]+") ? 7 : 0;
                if (r == 0) {
                    u.pass = pass;
                    u.code = "";
                }
                yield result(r, "");
            }
            default -> Json.write(Json.obj("result", "1", "msg", "function not served: " + f));
        };
    }

    /**
     * Web pages: the Sina binding page (a form for the weibo name in place of the outside sign-in) sends the
     * browser on to the callback page with what the app reads from its URL.
     */
    byte[] page(String path, String query) {
        if (!path.startsWith("/sina/")) {
            return null;
        }
        p = new java.util.HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        String html;
        if (path.equals("/sina/bind") && p("wb_name").isEmpty()) {
            html = "<form action=\"/sina/bind\"><input name=\"wb_name\"><button type=\"submit\">授权</button></form>";
        } else if (path.equals("/sina/bind")) {
            // The app keeps unionId as it stands in the URL (undecoded), so it is made URL-safe here.
            User u = byUnion("sina_" + enc(p("wb_name")));
            String to = CALLBACK + "?type=" + (u == null ? 1 : 0) + "&unionId=sina_" + enc(p("wb_name"))
                    + "&wb_name=" + enc(p("wb_name")) + (u == null ? "" : "&userId=" + u.id + "&nick_name=" + enc(u.nick)
                    + "&mid_image=" + enc(Store.url(u.image)));
            html = "<meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"><a href=\"" + to + "\">继续</a>";
        } else {
            html = "授权完成";
        }
        return ("<html><body>" + html + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Where the binding page sends the browser; the app's callback_address. */
    static final String CALLBACK = Store.HOST + "/sina/callback";

    private static String enc(String v) {
        return java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- shapes ----

    private Map<String, Object> profile(User u, String viewer) {
        return Json.obj("userId", u.id, "id", u.id, "mid_image", Store.url(u.image), "nick_name", u.nick,
                "usertype", 0, "sex", u.sex, "authentication", u.auth, "newTopic", latest(u.id),
                "vip", u.auth == 1 ? "1" : "0", "isAtt", String.valueOf(relation(viewer, u.id)));
    }

    private String latest(String userId) {
        for (int i = s.posts.size() - 1; i >= 0; i--) {
            Post t = s.posts.get(i);
            if (t.userId.equals(userId) && !t.deleted && t.type == 1) {
                return t.content;
            }
        }
        return "";
    }

    /** 1 = viewer follows them, 2 = they follow the viewer, 3 = both. */
    private int relation(String viewer, String other) {
        return (s.follows.contains(viewer + " " + other) ? 1 : 0) | (s.follows.contains(other + " " + viewer) ? 2 : 0);
    }

    /** +2 = the viewer blacklisted them, +1 = they blacklisted the viewer. */
    private int black(String viewer, String other) {
        return (s.blacks.contains(viewer + " " + other) ? 2 : 0) | (s.blacks.contains(other + " " + viewer) ? 1 : 0);
    }

    private int count(Predicate<Post> which) {
        return (int) s.posts.stream().filter(t -> !t.deleted && which.test(t)).count();
    }

    private int forwards(Post t) {
        return count(x -> t.id.equals(x.fwId) || t.id.equals(x.origId));
    }

    private int comments(Post t) {
        return (int) s.comments.stream().filter(c -> c.topicId.equals(t.id)).count();
    }

    private int favourites(Post t) {
        return (int) s.favs.stream().filter(f -> f.endsWith(" " + t.id)).count();
    }

    private Map<String, Object> tweet(Post t, String viewer) {
        User a = s.user(t.userId);
        Map<String, Object> m = Json.obj("topicid", t.id, "attach_type", t.attachType, "title", t.title,
                "attach", Store.url(t.attach), "attach_small", Store.url(t.attach), "site", "",
                "count_zf", forwards(t), "count_pl", comments(t), "count_sc", favourites(t),
                "userid", t.userId, "source", "android", "isCc", s.favs.contains(viewer + " " + t.id) ? 1 : 0,
                "content", t.content, "mid_image", a == null ? "" : Store.url(a.image),
                "nick_name", a == null ? "" : a.nick, "timeformate", Store.time(t.time), "type", t.type,
                "vip", a != null && a.auth == 1 ? "1" : "0", "status", t.deleted ? "1" : "0", "orignal_id", t.origId);
        Post o = t.origId.isEmpty() ? null : s.post(t.origId);
        if (o != null) {
            if (o.deleted) {
                m.put("oriDelFlag", 2);
                m.put("oriDelMsg", "原文已被删除");
            }
            tweet(o, viewer).forEach((k, v) -> {
                if (!k.equals("orignal_id") && !k.equals("isCc") && !k.equals("timeformate")) {
                    m.put(k + "_ref", v);
                }
            });
        }
        return m;
    }

    /** Topics matching, newest first, one page. */
    private String tweets(Predicate<Post> which) {
        return tweets(which, (a, b) -> 0);
    }

    /** Topics matching, by the given order (highest first) and then newest first, one page. */
    private String tweets(Predicate<Post> which, Comparator<Post> order) {
        List<Object> out = new ArrayList<>();
        List<Post> all = new ArrayList<>(s.posts.stream().filter(t -> !t.deleted && which.test(t)).toList());
        all.sort(order.thenComparing(t -> Integer.parseInt(t.id)).reversed());
        for (Post t : page(all)) {
            out.add(tweet(t, me()));
        }
        return Json.write(out);
    }

    // ---- start and login ----

    private String picture(String kind) {
        List<Map<String, String>> rec = s.seed(kind);
        if (rec.isEmpty()) {
            return "fail";
        }
        Map<String, String> r = rec.get(0);
        boolean newer = !r.get("version").equals(p("version"));
        return Json.write(Json.obj("url", newer ? Store.url(r.get("url")) : "", "version", r.get("version"),
                "isUpdate", newer ? "1" : "0", "linkUrl", r.get("linkUrl")));
    }

    private String register() {
        String nick = p("nickName").trim(), pass = p("password");
        int result = nick.isEmpty() || nick.length() > 20 || nick.matches(".*[\\s@#:,].*") ? 4
                : s.byName(nick) != null ? 3 : pass.length() < 6 || pass.length() > 16 ? 5 : 0;
        if (result != 0) {
            return Json.write(Json.obj("result", result));
        }
        User u = new User(s.nextId());
        u.nick = nick;
        u.pass = pass;
        s.users.put(u.id, u);
        for (Map<String, String> notice : s.seed("notice")) {
            Mail m = new Mail();
            m.id = s.nextId();
            m.from = "0";
            m.to = u.id;
            m.content = notice.get("content");
            m.type = 1;
            m.time = System.currentTimeMillis();
            s.mails.add(m);
            s.bump(u.id, "xtxx");
        }
        return Json.write(Json.obj("result", 0, "id", u.id, "nickname", u.nick));
    }

    private User byLogin(String name) {
        for (User u : s.users.values()) {
            if (name.equals(u.nick) || name.equals(u.id) || name.equals(u.phone) || name.equals(u.mail)) {
                return u;
            }
        }
        return null;
    }

    private String login() {
        User u = byLogin(p("userName"));
        return u == null || !u.pass.equals(p("password")) ? "fail" : Json.write(profile(u, u.id));
    }

    private String pushStatus() {
        User u = s.user(p("userId"));
        if (u == null) {
            return "fail";
        }
        Map<String, Object> m = Json.obj();
        for (String k : PUSH) {
            m.put(k, u.push.getOrDefault(k, "1"));
        }
        return Json.write(m);
    }

    private String userInfo() {
        User u = p.containsKey("nickName") ? s.byName(p("nickName")) : s.user(p("userId")); // the app adds userId to every call
        if (u == null) {
            return "fail";
        }
        String viewer = p.containsKey("loginId") ? p("loginId") : u.id;
        Map<String, Object> m = profile(u, viewer);
        m.put("signatures", u.sign);
        m.put("fans", (int) fans(u));
        m.put("attention", (int) s.follows.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("topicsize", count(t -> t.type == 1 && t.userId.equals(u.id)));
        m.put("favoritesize", (int) s.favs.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("themesize", (int) s.themeFavs.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("blacksize", (int) s.blacks.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("isAtt", relation(viewer, u.id));
        m.put("isBlack", black(viewer, u.id));
        return Json.write(m);
    }

    // ---- topics, themes, comments ----

    private String topic() {
        Post t = s.post(p("topicId"));
        if (t == null) {
            return "[]";
        }
        Map<String, Object> m = tweet(t, me());
        List<Object> list = new ArrayList<>();
        for (Comment c : newest(s.comments)) {
            if (c.topicId.equals(t.id) && list.size() < 20) { // the first page; more come by getYtTopicCommentList
                list.add(item(c));
            }
        }
        m.put("commonList", list);
        return Json.write(List.of(m));
    }

    private String themes(Predicate<String> which) {
        List<Map<String, Object>> all = new ArrayList<>();
        s.themes.forEach((name, id) -> {
            if (which.test(name)) {
                all.add(Json.obj("id", id, "name", name, "count_all", count(t -> t.type == 1 && t.content.contains("#" + name + "#")),
                        "isCc", s.themeFavs.contains(me() + " " + id) ? 1 : 0));
            }
        });
        all.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("count_all")).reversed());
        return Json.write(page(all));
    }

    private Comment comment(String id) {
        for (Comment c : s.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> item(Comment c) {
        User a = s.user(c.userId);
        Comment r = c.replyId.equals("0") ? null : comment(c.replyId);
        User ra = r == null ? null : s.user(r.userId);
        return Json.obj("nick_name", a.nick, "mid_image", Store.url(a.image), "userid", a.id, "topicid", c.topicId,
                "content", c.content, "content_text", s.post(c.topicId).content, "timeformate", Store.time(c.time),
                "ycid", c.id, "replyid", c.replyId, "content_ref", r == null ? null : r.content,
                "nick_name_ref", ra == null ? null : ra.nick, "vip", a.auth == 1 ? "1" : "0");
    }

    /** Comments matching, newest first, one page. */
    private String items(Predicate<Comment> which) {
        List<Object> out = new ArrayList<>();
        for (Comment c : page(newest(s.comments).stream().filter(which).toList())) {
            out.add(item(c));
        }
        return Json.write(out);
    }

    private void addComment(Post t, String content, String replyId) {
        Comment c = new Comment();
        c.id = s.nextId();
        c.topicId = t.id;
        c.userId = p("userId");
        c.content = content;
        c.replyId = replyId;
        c.time = System.currentTimeMillis();
        s.comments.add(c);
        if (!t.userId.equals(c.userId)) {
            s.bump(t.userId, "pl");
        }
        Comment r = comment(replyId);
        if (r != null && !r.userId.equals(c.userId) && !r.userId.equals(t.userId)) {
            s.bump(r.userId, "pl");
        }
    }

    // ---- publishing ----

    private String publish(int type) {
        if (s.user(p("userId")) == null) {
            return FAIL;
        }
        Post fw = p("fwTopicId").isEmpty() ? null : s.post(p("fwTopicId"));
        if (type == 1 && !p("fwTopicId").isEmpty() && (fw == null || fw.deleted)) {
            return FAIL;
        }
        Post t = newPost(p("content"), type);
        t.attach = p("attach");
        t.attachType = t.attach.isEmpty() ? 0 : n("attachType", 1);
        if (fw != null) {
            String root = !p("orignalId").isEmpty() && !p("orignalId").equals("0") ? p("orignalId")
                    : fw.origId.isEmpty() ? fw.id : fw.origId;
            t.fwId = fw.id;
            t.origId = root;
            int also = n("is_comment", 0);
            if ((also & 1) != 0) {
                addComment(fw, t.content, "0");
            }
            if ((also & 2) != 0 && s.post(root) != null && !root.equals(fw.id)) {
                addComment(s.post(root), t.content, "0");
            }
        }
        return SUCC;
    }

    private void repost(String content, Post of) {
        Post t = newPost(content, 1);
        t.fwId = of.id;
        t.origId = of.origId.isEmpty() ? of.id : of.origId;
    }

    private Post newPost(String content, int type) {
        Post t = new Post();
        t.id = s.nextId();
        t.userId = p("userId");
        t.content = content;
        t.type = type;
        t.time = System.currentTimeMillis();
        s.posts.add(t);
        if (type == 1) {
            for (String f : s.follows) { // a follower's home list has a new post
                if (f.endsWith(" " + t.userId)) {
                    s.bump(f.substring(0, f.indexOf(' ')), "news");
                }
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#]+)#|@([^\\s@#:：,，]+)").matcher(content);
            while (m.find()) {
                if (m.group(1) != null) {
                    s.themes.computeIfAbsent(m.group(1), k -> s.nextId());
                } else if (s.byName(m.group(2)) != null) {
                    s.bump(s.byName(m.group(2)).id, "atme");
                }
            }
        }
        return t;
    }

    // ---- letters, friends ----

    private String mails(List<Mail> list, String me) {
        List<Object> out = new ArrayList<>();
        for (Mail m : page(list)) {
            User from = s.user(m.from), to = s.user(m.to), other = m.from.equals(me) ? to : from;
            out.add(Json.obj("ytMailId", m.id, "senderId", m.from, "recieverId", m.to, "content", m.content,
                    "createDate", Store.time(m.time), "type", m.type, "senderHead", from == null ? "" : Store.url(from.image),
                    "recieverHead", to == null ? "" : Store.url(to.image), "nickName", other == null ? "系统消息" : other.nick,
                    "status", 0, "vip", other != null && other.auth == 1 ? "1" : "0"));
        }
        return Json.write(out);
    }

    /** The viewer of a user list: myUserId, else loginId/userId. */
    private String viewer() {
        return p.containsKey("myUserId") ? p("myUserId") : me();
    }

    private String users(Predicate<User> which) {
        return users(which, (a, b) -> 0);
    }

    private String users(Predicate<User> which, Comparator<User> order) {
        List<User> all = new ArrayList<>(s.users.values().stream().filter(which).toList());
        all.sort(order.reversed());
        List<Object> out = new ArrayList<>();
        for (User u : page(all)) {
            out.add(profile(u, viewer()));
        }
        return Json.write(out);
    }

    private long fans(User u) {
        return s.follows.stream().filter(x -> x.endsWith(" " + u.id)).count();
    }

    private boolean follow(String other) {
        String me = p("userId");
        if (s.user(other) == null || s.user(me) == null || other.equals(me) || black(me, other) != 0) {
            return false;
        }
        if (s.follows.add(me + " " + other)) {
            s.bump(other, "gz");
        }
        return true;
    }

    // ---- lottery draws ----

    private List<Map<String, String>> draws(String lotteryNo) {
        List<Map<String, String>> all = new ArrayList<>(s.seed("draw").stream().filter(d -> d.get("lotteryNo").equals(lotteryNo)).toList());
        all.sort(Comparator.comparing((Map<String, String> d) -> d.get("issue")).reversed());
        return all;
    }

    private Map<String, String> lottery(String lotteryNo) {
        return s.seed("lottery").stream().filter(l -> l.get("lotteryNo").equals(lotteryNo)).findFirst().orElse(null);
    }

    private String hall() {
        Map<String, List<Object>> sections = new java.util.LinkedHashMap<>();
        for (Map<String, String> l : s.seed("lottery")) {
            List<Map<String, String>> d = draws(l.get("lotteryNo"));
            if (!d.isEmpty()) {
                sections.computeIfAbsent(l.get("lotteryType"), k -> new ArrayList<>()).add(Json.obj("issue", d.get(0).get("issue"),
                        "openNumber", d.get(0).get("lotteryNumber"), "picUrl", Store.url(l.get("picUrl")), "lotteryName", l.get("lotteryName"),
                        "lotteryNo", l.get("lotteryNo"), "ernieDateStr", d.get(0).get("ernie_date")));
            }
        }
        List<Object> out = new ArrayList<>();
        sections.forEach((type, list) -> out.add(Json.obj("lotteryType", type, "list", list)));
        return Json.write(out);
    }

    private String issues() {
        Map<String, String> l = lottery(p("lotteryId"));
        if (l == null) {
            return "fail";
        }
        List<Map<String, String>> all = draws(l.get("lotteryNo"));
        int size = Math.max(1, n("pageSize", 20));
        return Json.write(Json.obj("maxPage", Math.max(1, (all.size() + size - 1) / size), "lotteryId", l.get("lotteryNo"),
                "pageSize", size, "currentPage", n("pageNo", 1), "lotteryName", l.get("lotteryName"), "relist", page(all).stream()
                        .map(d -> Json.obj("lotteryNumber", d.get("lotteryNumber"), "issue", d.get("issue"), "ernie_date", d.get("ernie_date"))).toList()));
    }

    /** One draw; status 1 steps to the issue before, 2 to the one after. */
    private String draw() {
        Map<String, String> l = lottery(p("lotteryId"));
        if (l == null) {
            return "fail";
        }
        List<Map<String, String>> all = draws(l.get("lotteryNo"));
        int i = 0;
        while (i < all.size() && !all.get(i).get("issue").equals(p("issue"))) {
            i++;
        }
        if (i == all.size()) {
            return Json.write(Json.obj("msg", "没有这一期的开奖信息"));
        }
        i += p("status").equals("1") ? 1 : p("status").equals("2") ? -1 : 0;
        if (i < 0) {
            return "{}";
        }
        if (i >= all.size()) {
            return Json.write(Json.obj("msg", "已经是最早的一期"));
        }
        Map<String, String> d = all.get(i);
        Predicate<Map<String, String>> of = r -> r.get("lotteryNo").equals(d.get("lotteryNo")) && r.get("issue").equals(d.get("issue"));
        Map<String, Object> m = Json.obj("picUrl", Store.url(l.get("picUrl")), "lotteryId", l.get("lotteryNo"), "lotteryName", l.get("lotteryName"),
                "reList", s.seed("award").stream().filter(of).map(a -> Json.obj("awards", a.get("awards"), "winningNote", a.get("winningNote"),
                        "single_Note_Bonus", a.get("single_Note_Bonus"))).toList(),
                "againstList", s.seed("against").stream().filter(of).map(a -> Json.obj("screening", Integer.parseInt(a.get("screening")),
                        "teams", a.get("teams"), "score", a.get("score"), "results", a.get("results"))).toList());
        d.forEach((k, v) -> {
            if (!k.matches("lotteryNo|name\\d")) {
                m.put(k, v);
            }
        });
        if (d.containsKey("name1")) {
            m.put("againstNames", Json.obj("name1", d.get("name1"), "name2", d.get("name2"), "name3", d.get("name3"), "name4", d.get("name4")));
        }
        return Json.write(m);
    }

    // ---- live scores ----

    private List<Map<String, String>> matches(Predicate<Map<String, String>> which) {
        return s.seed("match").stream().filter(which).toList();
    }

    private String latestIssue(String lotteryId) {
        return matches(m -> m.get("lotteryId").equals(lotteryId)).stream().map(m -> m.get("issue")).max(Comparator.naturalOrder()).orElse("");
    }

    private String matchKey(Map<String, String> m) {
        return me() + " " + m.get("lotteryId") + "/" + m.get("matchId");
    }

    private Map<String, Object> match(Map<String, String> m) {
        Map<String, Object> out = Json.obj();
        out.putAll(m);
        out.put("isAttention", s.matchAtt.contains(matchKey(m)) ? "1" : "0");
        out.put("isGoalNotice", s.goalNotice.contains(matchKey(m)) ? "1" : "0");
        return out;
    }

    private String matchFlag(java.util.Set<String> flags, boolean on) {
        List<Map<String, String>> m = matches(x -> x.get("matchId").equals(p("matchId")) && x.get("lotteryId").equals(p("lotteryId")));
        if (m.isEmpty() || s.user(me()) == null) {
            return "fail";
        }
        return (on ? flags.add(matchKey(m.get(0))) : flags.remove(matchKey(m.get(0)))) ? SUCC : "fail";
    }

    /** The present state of the matches whose ids appear in the text sent (a list or the app's JSON). */
    private List<Object> shortMatches(String sent) {
        java.util.Set<String> ids = new java.util.HashSet<>(List.of(sent.split("[^0-9A-Za-z]+")));
        return matches(m -> ids.contains(m.get("matchId"))).stream().map(m -> (Object) Json.obj("caiguo", m.get("caiguo"),
                "scoreHost", m.get("scoreHost"), "awayHost", m.get("awayHost"), "status", m.get("status"), "matchId", m.get("matchId"),
                "start", m.get("start"), "lotteryId", m.get("lotteryId"))).toList();
    }

    // ---- more tab, app centre, accounts ----

    /** True when version a is below version b, compared number by number. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, v = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u < v;
            }
        }
        return false;
    }

    private Map<String, String> app(String id) {
        return s.seed("app").stream().filter(a -> a.get("appInfoId").equals(id)).findFirst().orElse(null);
    }

    private User byUnion(String unionId) {
        return s.users.values().stream().filter(u -> u.unionId.equals(unionId)).findFirst().orElse(null);
    }

    private static String result(int result, String msg) {
        return Json.write(Json.obj("result", result, "msg", msg));
    }

    /** Makes a 6-digit code for the user and "sends" it (kept in the outbox) to a phone or mail address. */
    private int sendCode(User u, String to) {
        u.code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        u.codeFor = to;
        s.outbox.add(to + ": " + u.code);
        System.out.println("stand-in sent to " + to + ": " + u.code);
        return 0;
    }
}

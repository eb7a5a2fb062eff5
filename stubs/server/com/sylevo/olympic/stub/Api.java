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
            case "getUserGroupList" -> Json.write(Json.obj("retList", List.of()));
            case "getUserInfo" -> userInfo();
            case "listYtTopic" -> tweets(t -> p("mode").equals("1") ? t.type == 1
                    : t.type == 1 && (t.userId.equals(p("userId")) || s.follows.contains(p("userId") + " " + t.userId)));
            default -> Json.write(Json.obj("result", "1", "msg", "function not served: " + f));
        };
    }

    /** Pages other than the API: none yet. */
    byte[] page(String path, String query) {
        return null;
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

    private int count(Predicate<Post> which) {
        return (int) s.posts.stream().filter(t -> !t.deleted && which.test(t)).count();
    }

    private Map<String, Object> tweet(Post t, String viewer) {
        User a = s.user(t.userId);
        Map<String, Object> m = Json.obj("topicid", t.id, "attach_type", t.attachType, "title", "",
                "attach", Store.url(t.attach), "attach_small", Store.url(t.attach), "site", "",
                "count_zf", count(x -> t.id.equals(x.fwId) || t.id.equals(x.origId)),
                "count_pl", (int) s.comments.stream().filter(c -> c.topicId.equals(t.id)).count(),
                "count_sc", (int) s.favs.stream().filter(f -> f.endsWith(" " + t.id)).count(),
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
        List<Object> out = new ArrayList<>();
        List<Post> all = new ArrayList<>(s.posts.stream().filter(t -> !t.deleted && which.test(t)).toList());
        all.sort(Comparator.comparingLong((Post t) -> t.time).thenComparing(t -> Integer.parseInt(t.id)).reversed());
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
        User u = p.containsKey("userId") ? s.user(p("userId")) : s.byName(p("nickName"));
        if (u == null) {
            return "fail";
        }
        String viewer = p.containsKey("loginId") ? p("loginId") : u.id;
        Map<String, Object> m = profile(u, viewer);
        m.put("signatures", u.sign);
        m.put("fans", (int) s.follows.stream().filter(f -> f.endsWith(" " + u.id)).count());
        m.put("attention", (int) s.follows.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("topicsize", count(t -> t.type == 1 && t.userId.equals(u.id)));
        m.put("favoritesize", (int) s.favs.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("themesize", (int) s.themeFavs.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("blacksize", (int) s.blacks.stream().filter(f -> f.startsWith(u.id + " ")).count());
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("isAtt", relation(viewer, u.id));
        m.put("isBlack", (s.blacks.contains(viewer + " " + u.id) ? 2 : 0) | (s.blacks.contains(u.id + " " + viewer) ? 1 : 0));
        return Json.write(m);
    }
}

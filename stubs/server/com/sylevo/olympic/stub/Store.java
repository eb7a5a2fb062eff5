// Stands in for the app's server: the in-memory store of what the app sent, plus the seed data.
package com.sylevo.olympic.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

final class Store {
    /** Host the app puts before relative image paths; every host reaches the stand-in. */
    static final String HOST = "http://t.lottery.example";

    static final class User {
        final String id;
        String nick, pass, image = "", sign = "", phone = "", mail = "", trueName = "", idCard = "";
        String unionId = "", sinaSync = "0", code = "", codeFor = "";
        int sex, province, city, auth, coins;
        final Map<String, String> push = new HashMap<>();
        final Map<String, Integer> unread = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Post {
        String id, userId, content = "", title = "", attach = "", para = "", fwId = "", origId = "";
        int attachType, type = 1;
        long time;
        boolean deleted;
    }

    static final class Comment {
        String id, topicId, userId, content, replyId = "0";
        long time;
    }

    static final class Mail {
        String id, from, to, content;
        int type; // 0 letter, 1 notice
        long time;
    }

    private int seq = 1000;
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Mail> mails = new ArrayList<>();
    final Map<String, String> themes = new LinkedHashMap<>(); // name -> id
    /** Relations as "a b" pairs: a follows b, a blacklisted b, a favoured topic b, a collected theme b... */
    final Set<String> follows = new HashSet<>(), blacks = new HashSet<>(), favs = new HashSet<>(),
            themeFavs = new HashSet<>(), matchAtt = new HashSet<>(), goalNotice = new HashSet<>(),
            devices = new HashSet<>();
    final List<String> reports = new ArrayList<>(), outbox = new ArrayList<>();
    final Map<String, String[]> downloads = new HashMap<>(); // msg_code -> user, app
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, List<Map<String, String>>> seed = new HashMap<>();

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    static String time(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
    }

    static String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : HOST + path;
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User byName(String name) {
        for (User u : users.values()) {
            if (u.nick.equals(name)) {
                return u;
            }
        }
        return null;
    }

    Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    void bump(String userId, String key) {
        User u = user(userId);
        if (u != null) {
            u.unread.merge(key, 1, Integer::sum);
        }
    }

    List<Map<String, String>> seed(String kind) {
        return seed.getOrDefault(kind, List.of());
    }

    /** Reads seed.txt: "kind | key=value | key=value" a line; values under /seed/ become placeholder files. */
    void loadSeed() {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("seed.txt")) {
            Path file = Path.of("stubs/server/com/sylevo/olympic/stub/seed.txt");
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.exists(file) ? Files.readString(file) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String line : text.split("\n")) {
            String[] parts = line.trim().split("\\s*\\|\\s*");
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            Map<String, String> rec = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                String value = parts[i].substring(eq + 1);
                rec.put(parts[i].substring(0, eq), value);
                if (value.startsWith("/seed/") && !files.containsKey(value)) {
                    files.put(value, value.endsWith(".apk") ? apk(value) : png(value));
                }
            }
            seed.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(rec);
        }
    }

    /** A plain placeholder image: one solid colour picked from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A placeholder package file: an empty zip archive with the name in its comment. */
    private static byte[] apk(String name) {
        byte[] comment = name.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[22 + comment.length];
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 5;
        b[3] = 6;
        b[20] = (byte) comment.length;
        System.arraycopy(comment, 0, b, 22, comment.length);
        return b;
    }
}

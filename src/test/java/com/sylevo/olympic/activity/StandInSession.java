package com.sylevo.olympic.activity;



import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Category;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Test helpers: users made on the stand-in server and a signed-in account. */
final class StandInSession {
    static final String API = "http://tapi.lottery-service.example/api/mobileClientApi.action?";

    /** Calls the stand-in directly, as set-up or to read what the app left there. */
    static String api(String... pairs) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            q.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(API + q).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Registers a user on the stand-in and returns its id. */
    static String register(String nick) throws Exception {
        return new JSONObject(api("function", "newregister", "nickName", nick, "password", "secret1")).getString("id");
    }

    /** The gallery's reply for a picked w x h picture: a media row whose DATA column is the file's path. */
    static android.content.Intent galleryPick(int w, int h) throws Exception {
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.ContentProvider media = new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(android.net.Uri u, String[] cols, String s, String[] a, String o) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
                c.addRow(new Object[] {picture.getPath()});
                return c;
            }
            public String getType(android.net.Uri u) { return null; }
            public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        };
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "media";
        media.attachInfo(org.robolectric.RuntimeEnvironment.getApplication(), info);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", media);
        return new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1"));
    }

    /** Signs the app in as that user. */
    static Category signIn(String id, String nick) {
        Category account = new Category();
        account.key = id;
        account.title = nick;
        CaiboApp.getInstance().setAccount(account);
        return account;
    }

    /** The user's posts on the stand-in, newest first. */
    static String posts(String userId) throws Exception {
        return api("function", "listYtTopicByUserId", "userId", userId, "pageNum", "1", "pageSize", "20");
    }

    /** The id of the user's latest post. */
    static String lastPost(String userId) throws Exception {
        return new JSONArray(posts(userId)).getJSONObject(0).getString("topicid");
    }

    /** Posts the text as the user and returns the new post's id. */
    static String post(String userId, String text) throws Exception {
        api("function", "saveYtTopic", "userId", userId, "content", text);
        return lastPost(userId);
    }
}

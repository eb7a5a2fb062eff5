package com.sylevo.olympic.activity;



import com.sylevo.olympic.CaiboApp;
import com.sylevo.olympic.model.Category;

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

    /** Signs the app in as that user. */
    static Category signIn(String id, String nick) {
        Category account = new Category();
        account.key = id;
        account.title = nick;
        CaiboApp.getInstance().setAccount(account);
        return account;
    }
}

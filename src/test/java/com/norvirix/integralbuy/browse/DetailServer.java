package com.norvirix.integralbuy.browse;

import static com.norvirix.integralbuy.ServerTest.waitFor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.utils.old.LoginManager;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Server state for the detail tests: buys out an issue with form posts to the stand-in, as the
 * app's balance payment does, so that it counts down and is drawn.
 */
final class DetailServer {
    private DetailServer() {
    }

    /** Logs the app in through LoginManager, as the login screen does. */
    static void appLogin(String name) {
        LoginManager.getInstance().exitLogin();
        ServerTest.login(name);
    }

    /** POSTs the form (name, value, ...) with the session of user (null: none); answers the data. */
    static JsonObject post(String url, JsonObject user, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (user != null) {
            for (String h : new String[]{"mid", "token", "userid"}) {
                c.setRequestProperty(h, user.get(h).getAsString());
            }
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        JsonObject answer = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        if (answer.get("retcode").getAsInt() != 1) throw new AssertionError(url + ": " + answer);
        return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    static JsonObject login(String name) throws Exception {
        return post(API.LOGIN_URL, null, "name", name, "password", "123456");
    }

    /** The selling issue of a goods. */
    static JsonObject newest(int sid) throws Exception {
        return post(API.SNATCH_NEW_DETAIL_URL, null, "sid", String.valueOf(sid));
    }

    /** Buys all remaining shares of the goods' selling issue from name's balance; answers its id. */
    static int buyOut(String name, int sid) throws Exception {
        JsonObject user = login(name);
        JsonObject issue = newest(sid);
        String token = post(API.BALANCE_ORDER_URL, user).get("token").getAsString();
        String shops = "[{\"id\":0,\"shopid\":" + issue.get("id").getAsInt() + ",\"buycount\":"
                + issue.get("remainmember").getAsInt() + "}]";
        post(API.PAY_URL, user, "token", token, "shoplist", shops, "paytype", "0", "bid", "0");
        return issue.get("id").getAsInt();
    }
}

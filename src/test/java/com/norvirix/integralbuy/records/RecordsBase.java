/*
 * Base of the records tests, on top of ServerTest. Each test starts signed out. Static helpers
 * sign in, call the server directly, buy out an issue or post a share without the screens, and
 * find list rows on screen. Direct calls use a new OkHttpClient with the token, userid and mid
 * headers taken from LoginStatusCache, so they act as the signed-in user. Waiting uses
 * ServerTest.waitFor and moves the main looper's clock forward when needed.
 */
package com.norvirix.integralbuy.records;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Helpers of the records tests: signing in, buying as a user would, finding rows on screen. */
@Config(qualifiers = "w360dp-h2000dp") // tall enough to lay out every row of a list
abstract class RecordsBase extends ServerTest {

    @Before
    public void signOut() {
        // Runs before each test, so a session held by the singleton cannot carry over from the
        // previous test; tests also call it to switch users.
        LoginManager.getInstance().exitLogin();
    }

    public static void login(String name) {
        ServerTest.login(name);
        // Also waits until the cache has checked the user's info, which the screens opened next
        // depend on.
        waitFor(LoginStatusCache::checkedInfo);
    }

    /** One request with the signed-in user's headers; returns the answer's data. */
    static Object post(String url, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Params come as name and value pairs; an odd count throws at the last name's missing
        // value.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(url).post(form.build())
                .header("token", LoginStatusCache.token).header("userid", LoginStatusCache.userid)
                .header("mid", LoginStatusCache.mid).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JSONObject json = new JSONObject(body);
        // Any retcode other than 1 fails the test with the whole body as the message.
        if (json.getInt("retcode") != 1) throw new AssertionError(body);
        // opt gives null if there is no data; callers cast the result to the JSONObject or
        // JSONArray they expect.
        return json.opt("data");
    }

    /** The signed-in user buys all that is left of the goods' current issue, paying from the balance. */
    static int buyOut(int sid) throws Exception {
        JSONObject issue = (JSONObject) post(API.SNATCH_NEW_DETAIL_URL, "sid", String.valueOf(sid));
        // The whole remainder is bought: with 7 left, the cart count, the integral and the total
        // price are all 7.
        int left = issue.getInt("remainmember");
        post(API.CART_ADD, "shopid", issue.getString("id"), "sid", String.valueOf(sid), "buycount", String.valueOf(left));
        // Takes the first cart row, so the cart should hold only this item.
        JSONObject row = ((JSONObject) post(API.CART_QUERY)).getJSONArray("ishopList").getJSONObject(0);
        // A balance order is made first; its token must be sent along with the payment.
        String token = ((JSONObject) post(API.BALANCE_ORDER_URL)).getString("token");
        JSONArray list = new JSONArray().put(new JSONObject().put("id", row.getInt("id"))
                .put("shopid", row.getInt("shopid")).put("buycount", left));
        post(API.PAY_URL, "shoplist", list.toString(), "token", token, "paytype", "0", "integral", String.valueOf(left),
                "totalprice", String.valueOf(left), "bid", "0");
        // Returns the issue's own id, not the sid it was asked for.
        return issue.getInt("id");
    }

    /** Restarts the stand-in with a 6 s countdown, long enough to see a sold-out issue count down. */
    void slowCountdown() throws Exception {
        stopServer();
        // The server reads this property when it starts; the finally block sets it back to 3000,
        // so later restarts count down as usual.
        System.setProperty("stubserver.countdownMs", "6000");
        try {
            startServer();
        } finally {
            System.setProperty("stubserver.countdownMs", "3000");
        }
    }

    /** The signed-in user shows their first win not yet shown, with three pictures; returns its issue. */
    static int postShare(String title) throws Exception {
        // The first win that the server lists as not yet shown.
        String shopid = ((JSONArray) post(API.QUERY_MAKE_SHARE_URL)).getJSONObject(0).getString("shopid");
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("shopid", shopid).addFormDataPart("title", title)
                .addFormDataPart("content", "内容");
        for (int i = 0; i < 3; i++) {
            // Three three-byte parts named image0 to image2, labelled image/jpeg.
            body.addFormDataPart("image" + i, "p" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        Request request = new Request.Builder().url(API.ADD_SHAREORDER_URL).post(body.build())
                .header("token", LoginStatusCache.token).header("userid", LoginStatusCache.userid)
                .header("mid", LoginStatusCache.mid).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        if (new JSONObject(answer).getInt("retcode") != 1) throw new AssertionError(answer);
        // Returns the shop id of the shared win.
        return Integer.parseInt(shopid);
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The condition, checked while the main looper's clock keeps up with real time (as countdowns need). */
    static BooleanSupplier inRealTime(BooleanSupplier condition) {
        long start = System.nanoTime();
        long clock = SystemClock.uptimeMillis();
        return () -> {
            // Real milliseconds passed minus looper milliseconds passed. For example, 500 ms real
            // against 200 ms on the looper idles it for 300 ms, because the paused looper's clock
            // does not move on its own.
            long lag = (System.nanoTime() - start) / 1_000_000 - (SystemClock.uptimeMillis() - clock);
            if (lag > 0) idleFor(lag);
            return condition.getAsBoolean();
        };
    }

    /** The row views of the list shown in root, once it shows count of them. */
    static List<View> rows(View root, int count) {
        // A one-element array, so the polled lambda can hand back the list it found.
        RecyclerView[] shown = new RecyclerView[1];
        waitFor(() -> {
            RecyclerView list = shown[0] = listIn(root);
            // Waits until both the adapter and the laid-out children number count, so each row is
            // bound as well as counted.
            return list != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        RecyclerView list = shown[0];
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static RecyclerView listIn(View root) {
        // Only a shown RecyclerView counts, so lists on hidden tabs are skipped; the search is
        // depth first and returns the first match.
        if (root instanceof RecyclerView && root.isShown()) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or does not name a TextView.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        // Takes the next intent that the activity started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}

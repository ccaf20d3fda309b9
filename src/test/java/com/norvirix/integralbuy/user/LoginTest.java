/*
 * Exercises login end to end through three routes: a password login reached from a push
 * notification by way of the splash screen, a login from the My tab that moves the guest's local
 * cart to the server, and a login whose cart upload is refused. Each test builds its activity with
 * Robolectric, fills the fields with type, clicks the login button, then polls with waitFor until
 * the asynchronous result shows before checking the next started intent. The post helper queries
 * the server directly with the session headers held in LoginStatusCache, so it reports what the
 * server holds for whoever is logged in at that moment.
 */
package com.norvirix.integralbuy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.SplashActivity;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class LoginTest extends ServerTest {

    @Test
    public void passwordLoginFromPushGoesToPrizeDetail() {
        // The push payload carries oid 5 as JSON in the custom-content extra; the last assertions
        // check that this value survives the trip through splash and login to the prize detail
        // screen.
        Intent push = new Intent(BaseApp.getInstance(), SplashActivity.class)
                .putExtra("com.tencent.android.tpush.CUSTOM_CONTENT", "{\"oid\":\"5\"}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        // With no session, the splash screen starts the login screen, and the login activity is
        // built from that very intent so that it keeps the push data.
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), toLogin.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity_.class, toLogin).setup().get();
        View button = login.findViewById(R.id.login_btn_dl);
        // A 10-digit username keeps the button disabled even with a 6-character password.
        type(login, R.id.login_input_username, "1380000000");
        type(login, R.id.login_input_password, "123456");
        assertFalse(button.isEnabled());
        // 11 digits with a 5-character password also leaves it disabled; in these steps only 11
        // digits plus 6 characters enable it.
        type(login, R.id.login_input_username, "13800000001");
        type(login, R.id.login_input_password, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.login_input_password, "654321");
        assertTrue(button.isEnabled());
        // The wrong password goes out first; the reply arrives asynchronously, so the test waits
        // for the toast, then checks that no session was set and the screen stays open.
        button.performClick();
        waitToast("用户名或密码错误");
        assertFalse(LoginManager.getInstance().isLogined());
        assertFalse(login.isFinishing());

        type(login, R.id.login_input_password, "123456");
        button.performClick();
        // Finishing is the sign of a successful login; by then the member id 10001 must be stored
        // in the token_cache preferences.
        waitFor(login::isFinishing);
        assertTrue(LoginManager.getInstance().isLogined());
        assertEquals("10001", login.getSharedPreferences("token_cache", Context.MODE_PRIVATE).getString("mid", null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LotteryDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("oid"));
    }

    @Test
    public void myTabLoginMovesGuestCartThenOpensMyTab() throws Exception {
        // Fetches the newest issue of goods sid 1 from the server, so that the guest cart row
        // refers to an issue the server knows.
        int issue = post("/inter/shop/queryNewestIshop.do", "sid", "1").getAsJsonObject("data").get("id").getAsInt();
        AddCartDBHelper.getInstance().add(new AddCartBean(issue, 1, 3, 200, 200, "智能手机 64G", "", 1));
        // pos(4) opens the My tab, which shows the login form inside the main screen while logged
        // out.
        Activity main = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(4).get()).setup().get();
        waitFor(() -> main.findViewById(R.id.login_input_username) != null);
        // The embedded form hides its back icon.
        assertEquals(View.GONE, main.findViewById(R.id.ic_back).getVisibility());
        // Requests started when the tab opened are drained first, so they cannot interleave with
        // the login.
        waitForRequests();

        type(main, R.id.login_input_username, "13800000001");
        type(main, R.id.login_input_password, "123456");
        main.findViewById(R.id.login_btn_dl).performClick();
        // An empty local cart marks the end of the upload; the server's cart count of 1 then
        // confirms that the row arrived there.
        waitFor(() -> AddCartDBHelper.getInstance().queryAll().isEmpty());
        assertEquals(1, post("/inter/order/queryCartNumber.do").getAsJsonObject("data").get("cartcount").getAsInt());
        // After the login, the main screen is started again with pos 4, which returns the user to
        // the My tab.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("pos", -1));
    }

    @Test
    public void failedCartUploadKeepsTheGuestCart() throws Exception {
        // a goods taken off sale since the guest listed it: the server refuses the upload
        AddCartDBHelper.getInstance().add(new AddCartBean(99999, 99, 1, 10, 10, "下架商品", "", 1));
        Activity main = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(BaseApp.getInstance()).pos(4).get()).setup().get();
        waitFor(() -> main.findViewById(R.id.login_input_username) != null);
        waitForRequests();
        type(main, R.id.login_input_username, "13800000001");
        type(main, R.id.login_input_password, "123456");
        main.findViewById(R.id.login_btn_dl).performClick();
        // A started activity marks the end of the login; waitForRequests then lets the refused
        // upload reply arrive, after which the local cart must still hold its one row.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        waitForRequests();
        assertEquals(1, AddCartDBHelper.getInstance().queryAll().size());
    }

    static void waitToast(String text) {
        // Only the latest toast is compared, so a matching toast that was already replaced by
        // another never satisfies the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text as though it had been typed, so text listeners on the field run just as they
     * would for user input.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Asks the server stand-in directly, as the logged-in app user (or as nobody). */
    static JsonObject post(String path, String... params) throws Exception {
        // Paths are relative to the /jgouINF prefix, for example /inter/order/queryCartNumber.do.
        HttpURLConnection c = (HttpURLConnection) new URL(API.SERVER + "/jgouINF" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("mid", LoginStatusCache.mid);
        c.setRequestProperty("token", LoginStatusCache.token);
        c.setRequestProperty("userid", LoginStatusCache.userid);
        StringBuilder body = new StringBuilder();
        // params holds key and value pairs in turn; an odd count reads past the end of the array.
        // For example, ("sid", "1") builds the body sid=1.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // setDoOutput together with writing a body makes HttpURLConnection send a POST.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused request fails the test
        // instead of returning JSON.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}

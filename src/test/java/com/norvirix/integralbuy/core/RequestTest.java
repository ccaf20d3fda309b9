/*
 * Sends requests to the test server that ServerTest provides. Checks how a refused login, a 401
 * answer, an unreadable body, a refused connection and a cancelled tag reach the callbacks.
 * Calls.send and Calls.sendPage return a Heard or HeardPage, and the tests read the code it was
 * left with. A null code is expected where no result should arrive. LoginManager is a shared
 * singleton and LoginStatusCache holds static session fields. The tests set and clear these
 * directly, so what one test leaves can be seen by the next.
 */
package com.norvirix.integralbuy.core;

import static com.norvirix.integralbuy.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.core.Calls.Heard;
import com.norvirix.integralbuy.core.Calls.HeardPage;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.RechargeRecordBean;
import com.norvirix.integralbuy.network.okhttp.OkHttpUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Dispatcher;

public class RequestTest extends ServerTest {

    private final LoginManager login = LoginManager.getInstance();

    @Test
    public void loginIsRefusedWithRetcodeZeroThenSavedAndLoaded() {
        // Signs out first, so a session left by an earlier test cannot make isLogined true.
        login.exitLogin();
        // A one-element array, so the anonymous callback can set a flag that the lambda below
        // polls.
        boolean[] failed = {false};
        login.login(BaseApp.getInstance(), "test", "wrong", new LoginManager.LoginCallback() {
            public void success() {
            }

            public void fail() {
                failed[0] = true;
            }
        });
        waitFor(() -> failed[0]);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isLogined());
        // The same credentials sent directly show the server's own answer for a refused login:
        // retcode 0, which LoginManager turned into fail and the toast above.
        assertEquals(0, (int) Calls.send(new Heard<>(new TypeToken<BaseBean<Object>>() {
        }), API.LOGIN_URL, "name", "test", "password", "wrong").code);

        Calls.login("test", "123456");
        // Calls.login fills the static cache, so the token and mobile number can be read back at
        // once.
        String token = LoginStatusCache.token;
        assertFalse(token.isEmpty());
        assertEquals("13800000001", LoginStatusCache.mobile);
        // A new process starts with an empty cache and reads the saved login back.
        LoginStatusCache.clear();
        login.setLogined(false);
        // With the cache and flag cleared, only what the login saved can restore the token and
        // mobile number checked below.
        login.loadToken();
        assertTrue(login.isLogined());
        assertEquals(token, LoginStatusCache.token);
        assertEquals("13800000001", LoginStatusCache.mobile);
        // The restored session is the server's: a member request succeeds with it.
        assertEquals(1, (int) Calls.send(new Heard<>(new TypeToken<BaseBean<Object>>() {
        }), API.RECHARGE_URL, "money", "10").code);
    }

    @Test
    public void answer401ClearsTheLogin() {
        Calls.login("test", "123456");
        // A token the server does not know, so the recharge call below is answered with 401.
        LoginStatusCache.token = "stale";
        Heard<Object> heard = Calls.send(new Heard<>(new TypeToken<BaseBean<Object>>() {
        }), API.RECHARGE_URL, "money", "10");
        assertEquals(401, (int) heard.code);
        assertFalse(login.isLogined());
        assertEquals("", LoginStatusCache.userid);
        // The saved login store is emptied as well, so a later loadToken would find nothing to
        // restore.
        assertTrue(BaseApp.getInstance().getSharedPreferences("token_cache", Context.MODE_PRIVATE).getAll().isEmpty());

        // A paged request clears it too, and tells the user instead of failing.
        Calls.login("test", "123456");
        LoginStatusCache.token = "stale";
        HeardPage<List<RechargeRecordBean>> page = new HeardPage<>(new TypeToken<BasePageBean<List<RechargeRecordBean>>>() {
        });
        // Runs asynchronously, so the effects are polled with waitFor.
        Calls.post(API.QUERY_RECHARGE_RECORD_URL, "page", "1", "rows", "10").build().execute(page);
        waitFor(() -> !login.isLogined());
        waitFor(() -> "登录失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // The paged callback got neither a success nor a failure code, only the toast.
        assertNull(page.code);
        assertEquals("", LoginStatusCache.token);
    }

    @Test
    public void badJsonAndNoConnectionReachOnFail() throws Exception {
        // Port 0 lets the system choose a free port; the handler answers every path with an HTML
        // body and status 200.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bad.start();
        // Opens and closes a socket just to learn a port on which nothing listens, for the refused
        // connection below.
        int unused;
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        try {
            String url = "http://127.0.0.1:" + bad.getAddress().getPort() + "/x";
            // Status 200 with HTML fails JSON parsing, which Heard reports as -100.
            assertEquals(-100, (int) Calls.send(new Heard<>(new TypeToken<BaseBean<Object>>() {
            }), url).code);
            // BasePageCallback reads the envelope with org.json, whose failure it counts as unknown.
            assertEquals(-1, (int) Calls.sendPage(new HeardPage<>(new TypeToken<BasePageBean<Object>>() {
            }), url).code);
        } finally {
            bad.stop(0);
        }
        String none = "http://127.0.0.1:" + unused + "/x";
        // A refused connection gives -200 to both the plain and the paged callback.
        assertEquals(-200, (int) Calls.send(new Heard<>(new TypeToken<BaseBean<Object>>() {
        }), none).code);
        assertEquals(-200, (int) Calls.sendPage(new HeardPage<>(new TypeToken<BasePageBean<Object>>() {
        }), none).code);
    }

    @Test
    public void answerPostedBeforeItsTagIsCancelledIsDropped() throws Exception {
        Object screen = new Object();
        Heard<Object> heard = new Heard<>(new TypeToken<BaseBean<Object>>() {
        });
        Calls.post(API.LOGIN_URL, "name", "test", "password", "wrong").tag(screen).build().execute(heard);
        // The answer is handled on OkHttp's thread and posted to the main looper, which has not run it.
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Polls every 20 ms, at most 750 times (about 15 s), until OkHttp has nothing running or
        // queued, so the answer has been handled and posted but not yet run.
        for (int i = 0; i < 750 && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The tag is cancelled only after the answer was posted; running the looper then must drop
        // it, so the code stays null.
        OkHttpUtils.getInstance().cancelTag(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(heard.code);
    }
}

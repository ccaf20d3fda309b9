package com.norvirix.integralbuy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.db.CityDBHelper;
import com.norvirix.integralbuy.db.NoticeDBHelper;
import com.norvirix.integralbuy.db.SearchDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.okhttp.OkHttpUtils;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import stubserver.StubServer;

/**
 * Base of the tests that run the app against the backend stand-in: each test gets a fresh server
 * with the starting data, and the API addresses are pointed at it the way ChooseApiDialog does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    static {
        // API's addresses start here, never at the fixed address that API.java names.
        System.setProperty("api.server", "http://127.0.0.1:1");
        System.setProperty("stubserver.countdownMs", "3000");
        System.setProperty("stubserver.shipDelayMs", "1000");
    }

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The local database helpers are static singletons: drop them so each test opens its own.
        for (Class<?> helper : new Class<?>[]{AddCartDBHelper.class, SearchDBHelper.class,
                NoticeDBHelper.class, CityDBHelper.class}) {
            for (Field field : helper.getDeclaredFields()) {
                if (field.getType() == helper) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = StubServer.start(0, "stubs/server/data.json");
        String address = "http://127.0.0.1:" + server.port();
        String old = API.SERVER;
        for (Field field : API.class.getFields()) {
            if (field.getType() == String.class && field.get(null) != null) {
                field.set(null, ((String) field.get(null)).replace(old, address));
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        // Activities outlive a test in AppManager's static stack, and requests still running would
        // answer into them during the next test: cancel the calls, take their windows away.
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        Field stack = AppManager.class.getDeclaredField("mStack");
        stack.setAccessible(true);
        List<?> activities = (List<?>) stack.get(AppManager.getInstance());
        for (Object item : activities) {
            View decor = ((Activity) item).getWindow().getDecorView();
            if (decor.isAttachedToWindow()) {
                ((Activity) item).getWindowManager().removeViewImmediate(decor);
            }
        }
        activities.clear();
        server.stop();
    }

    /** Logs in as test/123456 through the app's LoginManager, as its login screens do. */
    public static void login() {
        login("test");
    }

    /** Logs in with the starting data's password through the app's LoginManager. */
    public static void login(String name) {
        waitForRequests();
        LoginManager.getInstance().login(BaseApp.getInstance(), name, "123456", null);
        waitFor(() -> LoginManager.getInstance().isLogined());
    }

    /**
     * Waits until no request is running and their answers have been handled, so that an answer
     * to a call made while logged out (401) can't log out a login that follows.
     */
    public static void waitForRequests() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) fail("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

/*
 * Sends requests through the app's own form-post client and callback classes, then blocks with
 * ServerTest.waitFor until a callback has fired. Heard and HeardPage store what BaseCallback and
 * BasePageCallback deliver; their code field stays null until an answer arrives, which is the
 * condition send and sendPage wait on. login and recharge build on these calls to set up the
 * account and its records for the core tests.
 */
package com.norvirix.integralbuy.core;

import static com.norvirix.integralbuy.ServerTest.waitFor;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.utils.old.LoginManager;

/** Requests of the core tests, sent the way the app sends them, and what their callbacks heard. */
class Calls {

    /**
     * code is 1 after onDataResponse and the server's retCode after onFail.
     */
    static class Heard<T> extends BaseCallback<T> {
        T data;
        Integer code;
        String msg;

        Heard(TypeToken<BaseBean<T>> type) {
            super(type);
        }

        @Override
        public void onDataResponse(T data, String retMsg) {
            this.data = data;
            code = 1;
            msg = retMsg;
        }

        @Override
        public void onFail(int retCode, String retMsg) {
            code = retCode;
            msg = retMsg;
        }
    }

    /**
     * Keeps the rows and the total passed to onDataResponse; code is set the same way as in Heard.
     */
    static class HeardPage<T> extends BasePageCallback<T> {
        T rows;
        int total;
        Integer code;

        HeardPage(TypeToken<BasePageBean<T>> type) {
            super(type);
        }

        @Override
        public void onDataResponse(T data, int page, int total, int records) {
            rows = data;
            this.total = total;
            code = 1;
        }

        @Override
        public void onFail(int retCode, String retMsg) {
            code = retCode;
        }
    }

    /**
     * params are name/value pairs; an odd count makes the last name read past the end and throw
     * ArrayIndexOutOfBoundsException.
     */
    static PostFormBuilder post(String url, String... params) {
        PostFormBuilder builder = RequestUtils.getFormPost().url(url);
        for (int i = 0; i < params.length; i += 2) builder.addParams(params[i], params[i + 1]);
        return builder;
    }

    static <T> Heard<T> send(Heard<T> heard, String url, String... params) {
        post(url, params).build().execute(heard);
        // Blocks until either callback has set code; an answer that never comes is left to
        // waitFor.
        waitFor(() -> heard.code != null);
        return heard;
    }

    static <T> HeardPage<T> sendPage(HeardPage<T> heard, String url, String... params) {
        post(url, params).build().execute(heard);
        waitFor(() -> heard.code != null);
        return heard;
    }

    /** Logs in through LoginManager, as the login screen does. */
    static void login(String name, String password) {
        // Logging out first stops the wait below from passing straight away on an earlier session.
        LoginManager.getInstance().exitLogin();
        LoginManager.getInstance().login(BaseApp.getInstance(), name, password, null);
        waitFor(() -> LoginManager.getInstance().isLogined());
    }

    static void recharge(int times, String money) {
        for (int i = 0; i < times; i++) {
            Heard<Object> heard = send(new Heard<>(new TypeToken<BaseBean<Object>>() {
            }), API.RECHARGE_URL, "money", money, "paytype", "支付宝");
            // Any answer other than success stops the test, so later counts can rely on every
            // recharge having been recorded.
            if (heard.code != 1) throw new AssertionError("recharge refused: " + heard.msg);
        }
    }
}

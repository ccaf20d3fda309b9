/*
 * Logs a user in with a form POST, keeps the returned identity in LoginStatusCache's static
 * fields, and persists it to a private SharedPreferences file so loadToken can restore it on a
 * later start. One lazily created instance holds the logged-in flag that isLogined reports. After
 * a response with data it also registers for push under the mid value and records an analytics
 * sign-in. exitLogin and reLogin wipe both the file and the in-memory cache. loadToken should run
 * before isLogined is read at startup, since the flag starts false.
 */
package com.norvirix.integralbuy.utils.old;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.norvirix.integralbuy.AppConfig;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.LoginFeed;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.utils.XAppUtils;

public class LoginManager {
    private static LoginManager loginHelper;
    private boolean isLogined = false;

    private LoginManager() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static LoginManager getInstance() {
        if (loginHelper == null) {
            loginHelper = new LoginManager();
        }
        return loginHelper;
    }

    /**
     * Changes only the flag; the cache and the preference file are left as they are.
     */
    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    /**
     * The outcome arrives in the callbacks below, not on return; loginCallback may be null.
     */
    public void login(Context context, final String username, String password, final LoginCallback loginCallback) {
        RequestUtils.getFormPost()
                .url(API.LOGIN_URL)
                .tag(context)
                .addParams("name", username)
                .addParams("password", password)
                .build()
                .execute(new BaseCallback<LoginFeed>(new TypeToken<BaseBean<LoginFeed>>() {
                }) {
                    @Override
                    public void onDataResponse(LoginFeed data, String retMsg) {
                        XAppUtils.Toast(retMsg);
                        // The cache and the file are filled only when the response carries data;
                        // the steps below run either way.
                        if (data != null) {
                            LoginStatusCache.userid = String.valueOf(data.getUserid());
                            LoginStatusCache.token = data.getToken();
                            LoginStatusCache.mid = String.valueOf(data.getMid());
                            LoginStatusCache.username = data.getName();
                            LoginStatusCache.mobile = data.getMobile();
                            saveToken();
                        }
                        isLogined = true;
                        // Registers push under the mid just stored, so it must follow the cache
                        // update above; results are only logged.
                        XGPushManager.registerPush(BaseApp.getInstance(), LoginStatusCache.mid, new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                XAppUtils.Log("onSuccess", data + "   " + flag);
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                XAppUtils.Log("onFail", data + "   " + errCode + "    " + msg);
                            }
                        });
                        if (loginCallback != null) {
                            loginCallback.success();
                        }
                        // The analytics sign-in uses the username typed in, not the name returned
                        // by the server.
                        MobclickAgent.onProfileSignIn(username);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        // Base handling runs first, then the server message is toasted and the
                        // caller is told.
                        super.onFail(retCode, retMsg);
                        XAppUtils.Toast(retMsg);
                        if (loginCallback != null) {
                            loginCallback.fail();
                        }
                    }
                });
    }


    /**
     * Writes all five cache fields to the token file; apply writes to disk asynchronously, so
     * memory is updated before the disk copy.
     */
    public void saveToken() {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(AppConfig.TOKEN_CACHE_PATH, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(AppConfig.USERID_KEY, LoginStatusCache.userid);
        edit.putString(AppConfig.TOKEN_KEY, LoginStatusCache.token);
        edit.putString(AppConfig.MID_KEY, LoginStatusCache.mid);
        edit.putString(AppConfig.NAME_KEY, LoginStatusCache.username);
        edit.putString(AppConfig.MOBILE_KEY, LoginStatusCache.mobile);
        edit.apply();
    }

    public void exitLogin() {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(AppConfig.TOKEN_CACHE_PATH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear drops every key in the token file, not only the five that saveToken writes.
        editor.clear();
        editor.apply();
        isLogined = false;
        LoginStatusCache.clear();
    }

    public void reLogin() {
        exitLogin();
    }

    /**
     * Missing keys read as empty strings. The flag becomes true only when token, userid and mid
     * are all non-empty: a file with token and userid but no mid leaves the user logged out, and
     * username and mobile are never required.
     */
    public void loadToken() {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(AppConfig.TOKEN_CACHE_PATH, Context.MODE_PRIVATE);

        LoginStatusCache.mid = sp.getString(AppConfig.MID_KEY, "");
        LoginStatusCache.token = sp.getString(AppConfig.TOKEN_KEY, "");
        LoginStatusCache.userid = sp.getString(AppConfig.USERID_KEY, "");
        LoginStatusCache.username = sp.getString(AppConfig.NAME_KEY, "");
        LoginStatusCache.mobile = sp.getString(AppConfig.MOBILE_KEY, "");

        isLogined = LoginStatusCache.checkedInfo();
    }

    public boolean isLogined() {
        return isLogined;
    }

    public interface LoginCallback {
        void success();

        void fail();
    }
}

/*
 * Signs a user in either with phone and password through LoginManager or through QQ, and can also
 * start WeChat authorization. On the QQ route, loginQq opens the SDK and the result returns
 * through onActivityResult to qqLoginListener. That listener stores the token and calls
 * queryOpenid to ask the server about that openid. A server success fills LoginStatusCache,
 * registers push and closes the screen. retCode 2 instead fetches the QQ profile and hands openid,
 * nickname and portrait to BindMobileActivity. When oid is set, a successful password or QQ login
 * opens the lottery detail for it.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.norvirix.integralbuy.AppConfig;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.LoginFeed;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * 登陆页面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends AsyncActivity implements TextWatcher {


    public static final String QQ_SCOPE = "all";
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    /**
     * Random 64-bit value in hex, created once when the class loads and sent as the WeChat auth
     * state, so every request in the process carries the same value.
     */
    private static final String WEIXIN_STATE = Long.toHexString(new SecureRandom().nextLong());
    /**
     * When non-empty, a successful login also opens the lottery detail screen for this value.
     */
    @Extra
    String oid;
    @ViewById
    Button loginBtnRegister, loginBtnDl;
    @ViewById
    EditText loginInputUsername, loginInputPassword;
    @ViewById
    TextView loginForgetPassword, loginWechat, loginQq;
    private String username, password;
    private Tencent mTencent;
    /**
     * openid is set by qqLoginListener and later read when building the bind intent; nickname and
     * portrait come from the profile reply.
     */
    private String openid, nickname, portrait;
    private UserInfo qqUserInfo;
    private IWXAPI iwxapi;
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject. A missing key throws JSONException, which is
            // only printed, so the user sees nothing. openid is stored before ret is checked, and
            // only ret 0 sets the token on mTencent and starts the server lookup.
            if (response == null) {
                XAppUtils.Toast("QQ登录失败");
            } else {
                try {
                    int ret = ((JSONObject) response).getInt("ret");
                    String expires_in = ((JSONObject) response).getString("expires_in");
                    openid = ((JSONObject) response).getString("openid");
                    String access_token = ((JSONObject) response).getString("access_token");
                    if (ret == 0) {
                        mTencent.setOpenId(openid);
                        mTencent.setAccessToken(access_token, expires_in);
                        queryOpenid(openid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Creates the QQ instance, a UserInfo built from its token, and the WeChat API registered with
     * its app id; the login buttons rely on all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance(AppConfig.QQ_APP_ID, this.getApplicationContext());
        qqUserInfo = new UserInfo(this, mTencent.getQQToken());
        iwxapi = WXAPIFactory.createWXAPI(this, AppConfig.WECHAT_APP_ID, true);
        iwxapi.registerApp(AppConfig.WECHAT_APP_ID);

    }

    /**
     * The login button starts disabled, and both inputs use this activity as watcher, so it is
     * enabled only through the length checks below.
     */
    @AfterViews
    public void init() {
        loginBtnDl.setEnabled(false);
        loginInputUsername.addTextChangedListener(this);
        loginInputPassword.addTextChangedListener(this);
    }

    @Click
    public void loginBtnDl() {
        // Loading is shown before reading the inputs; both doLogin callbacks dismiss it.
        loading(getResources().getString(R.string.loading));
        username = loginInputUsername.getText().toString().trim();
        password = loginInputPassword.getText().toString().trim();
        doLogin(username, password);
    }

    /**
     * On success, opens the lottery detail when oid is non-empty and finishes; failure only hides
     * loading and leaves the inputs for a retry.
     */
    private void doLogin(String username, String password) {
        LoginManager.getInstance().login(this, username, password,
                new LoginManager.LoginCallback() {
                    @Override
                    public void success() {
                        dismiss();
                        if (!TextUtils.isEmpty(oid)) {
                            LotteryDetailActivity_.intent(LoginActivity.this).oid(oid).start();
                        }
                        AppManager.getInstance().finish(LoginActivity.this);
                    }

                    @Override
                    public void fail() {
                        dismiss();
                    }
                });
    }

    @Click
    public void loginForgetPassword() {
        FindActivity_.intent(this).start();
    }

    @Click
    public void loginBtnRegister() {
        MobileRegisterActivity_.intent(this).start();
    }

    /**
     * Every edit first greys out and disables the button. onTextChanged and afterTextChanged
     * re-enable it only when the untrimmed password is at least 6 characters and the username
     * exactly 11. For example, an 11-character username with a 5-character password stays
     * disabled, and typing a sixth character enables it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        loginBtnDl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
        loginBtnDl.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.length(loginInputPassword.getText().toString()) >= 6 &&
                StringUtils.length(loginInputUsername.getText().toString()) == 11) {
            loginBtnDl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            loginBtnDl.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.length(loginInputPassword.getText().toString()) >= 6 &&
                StringUtils.length(loginInputUsername.getText().toString()) == 11) {
            loginBtnDl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            loginBtnDl.setEnabled(true);
        }
    }

    /**
     * The QQ SDK returns its login result here; forwarding it lets Tencent deliver the result to
     * qqLoginListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    @Click
    public void loginWechat() {
        // Without WeChat installed only a toast shows. Otherwise an auth request with the userinfo
        // scope and the fixed state is sent, and this class has no handler for its reply.
        if (!iwxapi.isWXAppInstalled()) {
            XAppUtils.Toast("您的手机未安装微信");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = WEIXIN_SCOPE;
            req.state = WEIXIN_STATE;
            iwxapi.sendReq(req);
        }
    }

    @Click
    public void loginQq() {
        mTencent.login(this, QQ_SCOPE, qqLoginListener);
    }

    /**
     * Called only from queryOpenid's retCode 2 branch; qqUserInfo was built from mTencent's token
     * in onCreate.
     */
    public void getUserInfo() {
        qqUserInfo.getUserInfo(new UserInfoIUiListener());
    }

    /**
     * Reads nickname, and figureurl_qq_2 as portrait. When ret is 0 it opens BindMobileActivity
     * with openid, nickname, portrait, oid and FROM_LOGINACTIVITY, so that screen's back button
     * returns here, then closes this screen. Parse errors are only printed.
     */
    public class UserInfoIUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                XAppUtils.Toast("QQ登录失败");
            } else {
                try {
                    int ret = ((JSONObject) response).getInt("ret");
                    nickname = ((JSONObject) response).getString("nickname");
                    portrait = ((JSONObject) response).getString("figureurl_qq_2");
                    if (ret == 0) {
                        BindMobileActivity_.intent(LoginActivity.this)
                                .openid(openid)
                                .nickname(nickname)
                                .portrait(portrait)
                                .oid(oid)
                                .openType(BindMobileActivity.FROM_LOGINACTIVITY)
                                .start();
                        AppManager.getInstance().finish(LoginActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }


    /**
     * Posts the QQ openid; the loading dialog is shown after the request is queued and is
     * dismissed in both callbacks.
     */
    private void queryOpenid(String openid) {
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.QUERY_OPENID)
                .addParams("openid", openid)
                .build()
                .execute(new BaseCallback<LoginFeed>(new TypeToken<BaseBean<LoginFeed>>() {
                }) {
                    @Override
                    public void onDataResponse(LoginFeed data, String retMsg) {
                        dismiss();
                        XAppUtils.Toast(retMsg);
                        // A null data still marks the user logged in and registers push with
                        // whatever mid LoginStatusCache already holds. Only the cache fill, the
                        // token save and the analytics sign-in are skipped.
                        if (data != null) {
                            LoginStatusCache.userid = String.valueOf(data.getUserid());
                            LoginStatusCache.token = data.getToken();
                            LoginStatusCache.mid = String.valueOf(data.getMid());
                            LoginStatusCache.username = data.getName();
                            LoginStatusCache.mobile = data.getMobile();
                            LoginManager.getInstance().saveToken();
                        }
                        LoginManager.getInstance().setLogined(true);
                        // Registers push under the user's mid; both outcomes are only logged.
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
                        if (!TextUtils.isEmpty(oid)) {
                            LotteryDetailActivity_.intent(LoginActivity.this).oid(oid).start();
                        }
                        if (data != null) {
                            MobclickAgent.onProfileSignIn(data.getMobile());
                        }
                        AppManager.getInstance().finish(LoginActivity.this);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        dismiss();
                        // retCode 2 leads into the bind flow through the QQ profile fetch. retCode
                        // 0 only shows the message, and other codes add nothing beyond
                        // super.onFail.
                        if (retCode == 2) {
                            getUserInfo();
                            XAppUtils.Toast(retMsg);
                        } else if (retCode == 0) {
                            XAppUtils.Toast(retMsg);
                        }
                    }
                });
        loading(getResources().getString(R.string.loading));
    }
}

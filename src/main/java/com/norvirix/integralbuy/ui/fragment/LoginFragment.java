/*
 * Signs a user in with account and password, through QQ, or through WeChat, then sends cart rows
 * kept in the local database to the server and opens the main screen on its user tab. Password
 * login goes through LoginManager. QQ login runs mTencent.login, receives its result in
 * qqLoginListener via onActivityResult, and then asks the server in queryOpenid whether the openid
 * is known. A known openid fills LoginStatusCache and finishes the login; an unknown one fetches
 * the QQ profile and hands openid, nickname and portrait to the mobile-binding screen. The openid
 * field is shared between these steps and must be set before UserInfoIUiListener runs.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.L;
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
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.db.LoadCartToCartBean;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.RetCode;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.LoginFeed;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.user.BindMobileActivity;
import com.norvirix.integralbuy.ui.activity.user.BindMobileActivity_;
import com.norvirix.integralbuy.ui.activity.user.FindActivity_;
import com.norvirix.integralbuy.ui.activity.user.MobileRegisterActivity_;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.activity_login)
public class LoginFragment extends AsyncFragment implements TextWatcher {

    private String username;
    private String password;
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";//微信授权域
    /**
     * Computed once when the class loads, so every WeChat request made in the same process carries
     * the same state value.
     */
    private static final String WEIXIN_STATE = String.valueOf(System.currentTimeMillis());
    public static final String QQ_SCOPE = "all";
    public static final int QQ_REGISTER_SUCCESS = 0X2;
    private Tencent mTencent;
    /**
     * Set by qqLoginListener from the QQ login response and read later by UserInfoIUiListener when
     * it opens the binding screen.
     */
    private String openid;
    private UserInfo qqUserInfo;
    private String nickname;
    private String portrait;
    private IWXAPI iwxapi; //微信API
    private MainActivity mainActivity;
    /**
     * 数据库的帮助类
     */
    private AddCartDBHelper dbHelper;
    /**
     * 从数据库取出的数据库
     */
    private List<AddCartBean> loadListBean;

    @ViewById
    EditText loginInputUsername;
    @ViewById
    EditText loginInputPassword;
    @ViewById
    TextView loginForgetPassword;
    @ViewById
    Button loginBtnDl;
    @ViewById
    Button loginBtnRegister;

    @ViewById
    TextView textThirdLoginTips;
    @ViewById
    TextView loginQq;
    @ViewById
    TextView loginWechat;
    @ViewById
    ImageView icBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The QQ SDK instance, its UserInfo and the WeChat API are created here, before any click
        // handler can run, because loginQq, loginWechat, onActivityResult and getUserInfo all use
        // them.
        mTencent = Tencent.createInstance(AppConfig.QQ_APP_ID, getActivity().getApplicationContext());

        // Built from mTencent's token; getUserInfo is only reached after qqLoginListener has
        // stored the openid and access token on mTencent.
        qqUserInfo = new UserInfo(getContext(), mTencent.getQQToken());

        iwxapi = WXAPIFactory.createWXAPI(getContext(), AppConfig.WECHAT_APP_ID, true);
        iwxapi.registerApp(AppConfig.WECHAT_APP_ID);
        dbHelper = AddCartDBHelper.getInstance();
        // The host activity must be a MainActivity, otherwise this cast throws ClassCastException;
        // it is used to refresh the cart count after cart rows are uploaded.
        mainActivity = (MainActivity) getActivity();

    }

    @AfterViews
    public void init() {
        // The login button starts disabled, and only the text watcher methods below can enable it
        // once both fields pass the length check.
        loginBtnDl.setEnabled(false);
        loginInputUsername.addTextChangedListener(this);
        loginInputPassword.addTextChangedListener(this);
        icBack.setVisibility(View.GONE);
    }

    @Click
    public void loginBtnDl() {
        // Shows a loading indicator that both LoginManager callbacks dismiss; both inputs are
        // trimmed, so surrounding spaces are not sent.
        loading(getResources().getString(R.string.loading));
        username = loginInputUsername.getText().toString().trim();
        password = loginInputPassword.getText().toString().trim();
        doLogin(username, password);
    }

    /**
     * 登陆
     *
     * @param username
     * @param password
     */
    private void doLogin(String username, String password) {
        // On success the local cart upload is started before MainActivity opens on its user tab;
        // on failure only the indicator is dismissed here.
        LoginManager.getInstance().login(getContext(), username, password, new LoginManager.LoginCallback() {
            @Override
            public void success() {
                dismiss();
                loadCartToCart();
                MainActivity_.intent(getContext()).pos(MainActivity.MAIN_USER).start();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit first greys out and disables the button; onTextChanged or afterTextChanged
        // then re-enables it only if the text still passes the length check.
        loginBtnDl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
        loginBtnDl.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled only when the password has at least 6 characters and the username exactly 11,
        // both counted by StringUtils.length on the untrimmed text; for example 11 and 6 enable
        // the button, while 10 and 8 leave it disabled.
        if (StringUtils.length(loginInputPassword.getText().toString()) >= 6 && StringUtils.length(loginInputUsername.getText().toString()) == 11) {
            loginBtnDl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            loginBtnDl.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Same check as in onTextChanged, repeated after the edit has been applied to the field.
        if (StringUtils.length(loginInputPassword.getText().toString()) >= 6 && StringUtils.length(loginInputUsername.getText().toString()) == 11) {
            loginBtnDl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            loginBtnDl.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("onActivity", requestCode + "   " + resultCode);
        // The QQ SDK delivers its login result through the activity result, so forwarding it here
        // is what lets qqLoginListener receive onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    @Click
    public void loginWechat() {
        // Without the WeChat app installed only a toast is shown; otherwise the authorization
        // request is handed to the WeChat app, and nothing in this fragment receives its answer.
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
        // Starts the QQ login; its result arrives through onActivityResult and qqLoginListener.
        mTencent.login(getActivity(), QQ_SCOPE, qqLoginListener);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Requests the QQ profile using the token already set on mTencent; it is called only from
        // queryOpenid's NO_REGISTER branch, once the server reports the openid as unknown.
        qqUserInfo.getUserInfo(new UserInfoIUiListener());
    }


    //QQ登录监听
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {
            Log.i("dev", "onError");
        }

        @Override
        public void onCancel() {
            Log.i("dev", "onCancel");
        }

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject; a missing key among ret, expires_in, openid or
            // access_token throws JSONException, which is only printed, so the login stops there.
            // The openid is stored even when ret is non-zero, but only ret == 0 sets the token on
            // mTencent and continues to queryOpenid.
            if (response == null) {
                XAppUtils.Toast("QQ登录失败");
                return;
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
     * Receives the QQ profile after an unknown openid; when ret is 0 it opens BindMobileActivity
     * with the openid saved by qqLoginListener, the nickname and the figureurl_qq_2 value as
     * portrait, and marks it as opened from this fragment. Errors and cancellation are ignored.
     */
    public class UserInfoIUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                XAppUtils.Toast("QQ登录失败");
                return;
            } else {
                try {
                    int ret = ((JSONObject) response).getInt("ret");
                    nickname = ((JSONObject) response).getString("nickname");
                    portrait = ((JSONObject) response).getString("figureurl_qq_2");
                    if (ret == 0) {
                        BindMobileActivity_.intent(getContext())
                                .openid(openid)
                                .nickname(nickname)
                                .portrait(portrait)
                                .openType(BindMobileActivity.FROM_LOGINFRAGMENT)
                                .start();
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
     * 绑定QQ--查询OpenId
     *
     * @param openid
     */
    private void queryOpenid(String openid) {
        // Posts the QQ openid to the server; the loading indicator is shown after the request is
        // dispatched, and both callbacks dismiss it.
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.QUERY_OPENID)
                .addParams("openid", openid)
                .build()
                .execute(new BaseCallback<LoginFeed>(new TypeToken<BaseBean<LoginFeed>>() {
                }) {

                    @Override
                    public void onDataResponse(LoginFeed data, String retMsg) {
                        // The server message is toasted. When data is present, user id, token,
                        // mid, name and mobile go into LoginStatusCache and the token is saved.
                        // Logged-in is set to true even when data is null.
                        dismiss();
                        XAppUtils.Toast(retMsg);
                        if (data != null) {
                            LoginStatusCache.userid = String.valueOf(data.getUserid());
                            LoginStatusCache.token = data.getToken();
                            LoginStatusCache.mid = String.valueOf(data.getMid());
                            LoginStatusCache.username = data.getName();
                            LoginStatusCache.mobile = data.getMobile();

                            LoginManager.getInstance().saveToken();
                        }
                        LoginManager.getInstance().setLogined(true);

                        // Registers push under LoginStatusCache.mid, which keeps whatever value
                        // the cache already held if data was null; both outcomes are only logged.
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
                        if (data != null) {
                            MobclickAgent.onProfileSignIn(data.getMobile());
                        }
                        //最后再加载 关键点
                        loadCartToCart();
                        MainActivity_.intent(getContext()).pos(MainActivity.MAIN_USER).start();
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        dismiss();
                        // NO_REGISTER means the openid has no account yet, so the QQ profile is
                        // fetched to start mobile binding; FAIL shows the server message, and any
                        // other code only dismisses the indicator here.
                        if (retCode == RetCode.NO_REGISTER) {
                            getUserInfo();
                        } else if (retCode == RetCode.FAIL) {
                            XAppUtils.Toast(retMsg);
                        }

                    }
                });
        loading(getResources().getString(R.string.loading));
    }

    /**
     * 加载数据至车库
     */
    private void loadCartToCart() {
        // Each stored row becomes a LoadCartToCartBean of shopid, sid and buycount; if queryAll
        // returns null or no rows, nothing is sent and the cart count is not refreshed.
        List<LoadCartToCartBean> loadCartToCartBeenList = new ArrayList<>();
        //加载数据库中的数据至车库
        loadListBean = dbHelper.queryAll();
        if (loadListBean != null && loadListBean.size() > 0) {
            for (int i = 0; i < loadListBean.size(); i++) {
                int shopid = loadListBean.get(i).getShopid();
                int sid = loadListBean.get(i).getSid();
                int buycount = loadListBean.get(i).getBuycount();
                LoadCartToCartBean cartToCartBean = new LoadCartToCartBean(shopid, sid, buycount);
                loadCartToCartBeenList.add(cartToCartBean);
            }
            // This Gson writes only fields marked with @Expose, so what the server receives
            // depends on those annotations in LoadCartToCartBean; two rows give a JSON array of
            // two objects.
            Gson userGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String cartsJson = userGson.toJson(loadCartToCartBeenList);

            if (!TextUtils.isEmpty(cartsJson)) {
                CartRequestModel.loadCartToCart(getContext(), cartsJson, new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                }) {
                    @Override
                    public void onDataResponse(Void data, String retMsg) {
                        //加载至车库成功后清空之前数据库
                        dbHelper.deleteAll();
                        // Rows are deleted only after the server confirms the upload, then
                        // MainActivity reloads its cart count.
                        mainActivity.getCartNum();
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // The local rows stay when the upload fails, and are sent again on a
                        // later login.
                        mainActivity.getCartNum();
                    }
                });
            }
        }
    }
}

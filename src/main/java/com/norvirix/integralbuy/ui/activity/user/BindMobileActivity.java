/*
 * Links a QQ login to a phone account. The screen loads an image captcha and requests an SMS code
 * once the phone number and a 4-character captcha pass local checks. It then registers using the
 * phone, SMS code and password together with the QQ openid, nickname and portrait passed in as
 * extras. After registration it logs in with the same phone and password through LoginManager,
 * then opens either the lottery detail for oid or the main screen's user tab. The openType extra
 * only decides where the back button leads.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.network.okhttp.callback.BitmapCallback;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.TimeCount;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.bind_mobile_activity)
public class BindMobileActivity extends AsyncActivity {

    /**
     * Filled from the starting intent; LoginActivity passes its QQ openid, nickname and portrait,
     * its own oid, and FROM_LOGINACTIVITY as openType.
     */
    @Extra
    String nickname;
    @Extra
    String portrait;
    @Extra
    String openid;
    @Extra
    String oid;

    @Extra
    int openType;

    /**
     * Values for openType; with any other value the back button just closes this screen without
     * opening another.
     */
    public static final int FROM_LOGINFRAGMENT = 0X001;
    public static final int FROM_LOGINACTIVITY = 0X002;

    @ViewById
    EditText bindMobile, bindVercode, bindPassWord;
    @ViewById
    TextView getVercode, normalToolbarTitle, toolbarBind;
    @ViewById
    ImageView normalToolbarIcBack,ivCode;

    @ViewById
    EditText edIvCode;

    /**
     * Hold the last values read from the inputs; toolbarBind's success callback reads mobile and
     * password from these fields to log in.
     */
    private String vercode, mobile, password, verifyCode;

    /**
     * Requests the first captcha image as soon as views are bound, so it is shown before the user
     * asks for an SMS code.
     */
    @AfterViews
    public void init() {
        normalToolbarTitle.setText("手机绑定");
        ivCodeRequest();
    }

    @Click
    public void ivCode(){
        ivCodeRequest();
    }

    //请求图像验证码
    private void ivCodeRequest() {
        // Tagged with this activity; on error nothing happens and a null bitmap is ignored, so in
        // both cases ivCode keeps its previous image.
        RequestUtils
                .getFormPost()
                .tag(this)
                .url(API.QUERY_IC_VERCODE_URL)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Bitmap response) {
                        if(response != null) {
                            ivCode.setImageBitmap(response);
                        }
                    }
                });
    }

    /**
     * FROM_LOGINFRAGMENT returns to the main screen on the user tab and FROM_LOGINACTIVITY reopens
     * login; the constants differ, so at most one of the two ifs fires.
     */
    @Click
    public void normalToolbarIcBack() {
        if (openType == FROM_LOGINFRAGMENT) {
            MainActivity_.intent(this).pos(MainActivity.MAIN_USER).start();
        }
        if (openType == FROM_LOGINACTIVITY) {
            LoginActivity_.intent(this).start();
        }
        AppManager.getInstance().finish(this);
    }

    @Click
    public void getVercode() {
        mobile = bindMobile.getText().toString().trim();
        verifyCode = edIvCode.getText().toString().trim();
        // Checks stop at the first failure: phone format first, then a captcha of exactly 4
        // trimmed characters. For example, "ab1" shows the 4-character toast and sends nothing.
        if (!StringUtils.isMobile(mobile)) {
            XAppUtils.Toast("输入的手机号格式不正确");
        }else if (StringUtils.length(edIvCode.getText().toString().trim()) != 4) {
            XAppUtils.Toast("请输入4位图片验证码");
        }else{
            RequestUtils.getFormPost()
                    .tag(this)
                    .url(API.REG_VER_CODE_URL)
                    .addParams("mobile", mobile)
                    .addParams("verifyCode",verifyCode)
                    .build()
                    .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                    }) {
                        // Success starts the resend countdown on the getVercode view, built with
                        // 60000 ms in total and 1000 ms steps.
                        @Override
                        public void onDataResponse(Void data, String retMsg) {
                            XAppUtils.Toast(retMsg);
                            TimeCount timeCount = new TimeCount(getVercode, 60000, 1000);
                            timeCount.start();
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            XAppUtils.Toast(retMsg);
                            // retCode 0 on the failure path also starts the countdown, just like a
                            // success; other codes only show the message.
                            if (retCode == 0) {
                                TimeCount timeCount = new TimeCount(getVercode, 60000, 1000);
                                timeCount.start();
                            }
                        }
                    });
        }
    }

    @Click
    public void toolbarBind() {
        mobile = bindMobile.getText().toString().trim();
        vercode = bindVercode.getText().toString().trim();
        password = bindPassWord.getText().toString().trim();
        // Order is phone format, then an SMS code of exactly 6 characters, then a password of at
        // least 6; only the lower password bound is checked here.
        if (!StringUtils.isMobile(mobile)) {
            XAppUtils.Toast("输入的手机号格式不正确");
        } else if (StringUtils.length(vercode) != 6) {
            XAppUtils.Toast("请输入6位验证码");
        } else if (StringUtils.length(password) < 6) {
            XAppUtils.Toast("请输入6至15位密码");
        } else {
            // Registers with the QQ profile extras; note the capitalised NickName key, unlike the
            // other keys.
            RequestUtils.getFormPost()
                    .tag(this)
                    .url(API.REGISTER_BY_QQ)
                    .addParams("mobile", mobile)
                    .addParams("vercode", vercode)
                    .addParams("password", password)
                    .addParams("NickName", nickname)
                    .addParams("portrait", portrait)
                    .addParams("openid", openid)
                    .build()
                    .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                    }) {
                        @Override
                        public void onDataResponse(Void data, String retMsg) {
                            // Hides loading, then logs in with the same trimmed phone and password
                            // that were just registered.
                            dismiss();
                            XAppUtils.Toast(retMsg);
                            doLogin(mobile, password);
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            dismiss();
                            XAppUtils.Toast(retMsg);
                        }
                    });
            // The loading dialog is shown after the request is queued; both callbacks dismiss it.
            loading(getResources().getString(R.string.loading));
        }
    }

    /**
     * On success, opens the lottery detail when oid is non-empty and otherwise the main user tab,
     * then finishes this screen. On failure, opens the login screen but leaves this activity open.
     */
    private void doLogin(String username, String password) {
        LoginManager.getInstance().login(this, username, password,
                new LoginManager.LoginCallback() {
                    @Override
                    public void success() {
                        dismiss();
                        if (!TextUtils.isEmpty(oid)) {
                            LotteryDetailActivity_.intent(BindMobileActivity.this).oid(oid).start();
                        } else {
                            MainActivity_.intent(BindMobileActivity.this).pos(MainActivity.MAIN_USER).start();
                        }
                        AppManager.getInstance().finish(BindMobileActivity.this);
                    }

                    @Override
                    public void fail() {
                        dismiss();
                        LoginActivity_.intent(BindMobileActivity.this).start();
                    }
                });
    }


}

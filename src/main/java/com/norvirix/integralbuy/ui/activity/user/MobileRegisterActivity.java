/*
 * Runs phone-number registration. An image captcha is fetched on start and again whenever the
 * image is tapped. The SMS-code link checks the mobile number and a 4-character captcha, asks the
 * server to send a code, and then starts a 60-second countdown. The register button posts the
 * mobile number, SMS code and password; it is enabled only while the four watched fields have the
 * required lengths, which the TextWatcher methods recheck on each edit. The mobile, vercode and
 * password fields are filled from the inputs at click time and then read by the request methods
 * and the follow-up login. If the register response message is exactly 注册成功, the screen logs in
 * automatically and closes itself, or opens the login screen if that login fails.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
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
import org.androidannotations.annotations.ViewById;

/**
 * @desc 手机注册界面
 */
@EActivity(R.layout.activity_register_mobile)
public class MobileRegisterActivity extends AsyncActivity implements TextWatcher {

    @ViewById
    EditText edRegisterMobile;
    @ViewById
    EditText edRegisterRegvercode;
    @ViewById
    EditText edMobilePwd;
    @ViewById
    EditText edMobilePwdAgain;
    @ViewById
    TextView tvMobileRegvercode;
    @ViewById
    Button btnMobileRegister;
    @ViewById
    TextView tvMobileAgreement;
    @ViewById
    ImageView ivCode;
    @ViewById
    EditText edIvCode;

    /**
     * These fields are snapshots of the inputs taken when a button is clicked. The request
     * builders and the auto-login read these values rather than the EditTexts.
     */
    private String mobile;
    private String vercode;
    private String password;
    private String passwordAgain;
    /**
     * verifyCode holds the image captcha text and is sent only with the SMS-code request. vercode
     * holds the SMS code that is sent with registration.
     */
    private String verifyCode;

    @AfterViews
    public void init(){
        tvMobileAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The button starts disabled; only the watcher callbacks below turn it on, once all four
        // watched fields reach their lengths.
        btnMobileRegister.setEnabled(false);
        // The image captcha field edIvCode is not watched, so it never affects the button state;
        // it is checked only when the SMS code is requested.
        edRegisterMobile.addTextChangedListener(this);
        edRegisterRegvercode.addTextChangedListener(this);
        edMobilePwdAgain.addTextChangedListener(this);
        edMobilePwd.addTextChangedListener(this);
        ivCodeRequest();
    }

    /**
     * 图片验证码
     */
    @Click
    public void ivCode(){
        ivCodeRequest();
    }

    private void ivCodeRequest(){
        RequestUtils.getFormPost().tag(this).url(API.QUERY_IC_VERCODE_URL)
                .build().execute(new BitmapCallback(){

            // Failures are ignored, so any earlier captcha image stays, and the user can tap the
            // image to fetch a new one.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Bitmap response) {
                // A null bitmap leaves the current image unchanged.
                if (null != response){
                    ivCode.setImageBitmap(response);
                }
            }
        });
    }

    @Click
    public void tvMobileAgreement(){
        AgreementActivity_.intent(this).start();
    }

    @Click
    public void tvMobileRegvercode(){
        mobile = edRegisterMobile.getText().toString().trim();
        verifyCode = edIvCode.getText().toString().trim();
        // The checks run in order and only the first failing one is shown. For example, a number
        // rejected by StringUtils.isMobile reports the format error before the captcha length is
        // looked at.
        if (mobile.equals("")){
            XAppUtils.Toast("手机号码不能为空");
        }else if (!StringUtils.isMobile(mobile)){
            XAppUtils.Toast("手机号码格式不正确");
        }else if (StringUtils.length(edIvCode.getText().toString().trim()) != 4){
            XAppUtils.Toast("请输入4位图片验证码");
        }else {
            regverCodeRequest();
        }
    }

    @Click
    public void btnMobileRegister(){
        mobile = edRegisterMobile.getText().toString().trim();
        vercode = edRegisterRegvercode.getText().toString().trim();
        password = edMobilePwd.getText().toString().trim();
        passwordAgain = edMobilePwdAgain.getText().toString().trim();
        checkAndRegister();
    }

    private void checkAndRegister(){
        // The SMS code and password lengths are not rechecked here; this relies on the button
        // having been enabled only while the watcher's length rules held.
        if (!StringUtils.isMobile(mobile)){
            XAppUtils.Toast("手机号码格式不正确");
        }else if (!password.equals(passwordAgain)){
            XAppUtils.Toast("两次输入的密码不相同");
        }else {
            registerRequest();
        }
    }

    private void registerRequest(){
        RequestUtils.getFormPost().tag(this).
                url(API.MOBILE_REGISTER_URL).addParams("mobile",mobile).
                addParams("vercode",vercode).addParams("password",password).
                build().execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>(){}) {
            @Override
            public void onDataResponse(Void data, String retMsg) {
                dismiss();
                XAppUtils.Toast(retMsg);
                // Auto-login happens only when the success message matches this text exactly; any
                // other message is only toasted and the screen stays open.
                if (retMsg.equals("注册成功")){
                    //自动登录
                    LoginManager.getInstance().login(MobileRegisterActivity.this, mobile, password, new LoginManager.LoginCallback() {
                        @Override
                        public void success() {
                            AppManager.getInstance().finish(MobileRegisterActivity.this);
                        }

                        @Override
                        public void fail() {
                            LoginActivity_.intent(MobileRegisterActivity.this).start();
                        }
                    });
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                dismiss();
                XAppUtils.Toast(retMsg);
            }
        });
        // The loading indicator is shown after the request is handed off, and both callbacks call
        // dismiss to hide it.
        loading(getResources().getString(R.string.loading));
    }


    private void regverCodeRequest() {
        RequestUtils.getFormPost().tag(this).
                url(API.REG_VER_CODE_URL).addParams("mobile", mobile).
                addParams("verifyCode",verifyCode).
                build().execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
        }) {
            @Override
            public void onDataResponse(Void data, String retMsg) {
                XAppUtils.Toast(retMsg);
                // Counts down 60000 ms in 1000 ms steps on the SMS-code link, which gives 60
                // ticks.
                TimeCount timeCount = new TimeCount(tvMobileRegvercode, 60000, 1000);
                timeCount.start();
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                XAppUtils.Toast(retMsg);
                // A failure with retCode 0 still starts the countdown, the same as success; other
                // failure codes only show the message.
                if (retCode == 0) {
                    TimeCount timeCount = new TimeCount(tvMobileRegvercode, 60000, 1000);
                    timeCount.start();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit first disables and greys the button, so it stays off unless onTextChanged or
        // afterTextChanged find all the length rules met.
        btnMobileRegister.setEnabled(false);
        btnMobileRegister.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button turns red and enabled only when the mobile text has length 11, the SMS code
        // length 6, and both passwords at least 6. For example, with an 11-character mobile, code
        // 123456, abc123 and abc12, the button stays disabled because the second password has only
        // 5 characters. Lengths are measured on untrimmed text.
        if (StringUtils.length(edRegisterMobile.getText().toString()) == 11
                && StringUtils.length(edRegisterRegvercode.getText().toString()) == 6
                && StringUtils.length(edMobilePwd.getText().toString()) >= 6
                && StringUtils.length(edMobilePwdAgain.getText().toString()) >= 6){
            btnMobileRegister.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            btnMobileRegister.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Applies the same rule after the edit has been applied, so the final state matches the
        // final text of the fields.
        if (StringUtils.length(edRegisterMobile.getText().toString()) == 11
                && StringUtils.length(edRegisterRegvercode.getText().toString()) == 6
                && StringUtils.length(edMobilePwd.getText().toString()) >= 6
                && StringUtils.length(edMobilePwdAgain.getText().toString()) >= 6){
            btnMobileRegister.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            btnMobileRegister.setEnabled(true);
        }
    }
}

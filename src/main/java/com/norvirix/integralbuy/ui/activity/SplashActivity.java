/*
 * Entry screen that sets up the payment SDK on create and picks the next screen on each resume. If
 * the push client returns a click result, its custom content is parsed as JSON. The "oid" value
 * goes to the login screen, or to the lottery detail screen when the user is already logged in.
 * Otherwise AppUtils.shouldShowWelcome chooses between the welcome and start screens. The push
 * start call in onResume is paired with the stop call in onPause.
 */
package com.norvirix.integralbuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iapppay.sdk.main.IAppPay;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.base.BaseActivity;
import com.norvirix.integralbuy.ui.dialog.ChooseApiDialog;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.AppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 支付SDK初始化
         */
        IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        // A null result takes the plain-launch branch below.
        if (click != null) {
            //跳转
            String customContent = click.getCustomContent();
            try {
                JSONObject object = new JSONObject(customContent);
                String oid = object.getString("oid");
                if (!LoginManager.getInstance().isLogined()) {
                    LoginActivity_.intent(this).oid(oid).start();
                } else {
                    //用户已经登录
                    LotteryDetailActivity_.intent(this).oid(oid).start();
                }
                // Whichever screen was started, the splash then closes itself through AppManager.
                AppManager.getInstance().finish(this);
            } catch (JSONException e) {
                e.printStackTrace();
                // Content that isn't JSON with an oid opens the screen a plain launch opens.
                startActivity(new Intent(this, AppUtils.shouldShowWelcome(this) ? WelcomeActivity.class : StartActivity.class));
                AppManager.getInstance().finish(this);
            }

        } else {
            Intent intent = new Intent();
            if (AppUtils.shouldShowWelcome(this)) {
                intent.setClass(this, WelcomeActivity.class);
            } else {
                intent.setClass(this, StartActivity.class);
            }

            // In debug builds the splash neither starts the chosen screen nor finishes; it shows
            // an API chooser dialog instead.
            if (!AppUtils.DEBUG) {
                startActivity(intent);
                AppManager.getInstance().finish(this);
            } else {
                ChooseApiDialog.newInstance().show(getSupportFragmentManager(), "chooseApiDialog");
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }
}

/*
 * Runs password recovery as a chain of fragments in one container. A username step leads either to
 * a verification step or to a screen for accounts without a bound phone, and verification leads to
 * a reset step. Each step fragment reports through callback() with its tag as which, a success
 * flag and a Bundle. The handler for that tag then builds the next fragment from Bundle values and
 * swaps it in. A successful reset closes the activity.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.find.BaseFindFragment;
import com.norvirix.integralbuy.ui.fragment.find.FindNoBind;
import com.norvirix.integralbuy.ui.fragment.find.FindNoBind_;
import com.norvirix.integralbuy.ui.fragment.find.InputUsername;
import com.norvirix.integralbuy.ui.fragment.find.InputUsername_;
import com.norvirix.integralbuy.ui.fragment.find.ResetPassword;
import com.norvirix.integralbuy.ui.fragment.find.ResetPassword_;
import com.norvirix.integralbuy.ui.fragment.find.Verification;
import com.norvirix.integralbuy.ui.fragment.find.Verification_;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.FragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 找回密码页面
 */
@EActivity(R.layout.general_activity)
public class FindActivity extends AsyncActivity
        implements BaseFindFragment.Callback {

    /**
     * Tags given to the step fragments and returned as which in callback(); they must stay
     * distinct for the switch to route correctly.
     */
    public static final int INPUT_USERNAME = 0x000;
    public static final int VERIFICATION = 0x001;
    public static final int RESET_PASSWORD = 0x002;


    @ViewById
    TextView normalToolbarTitle;

    /**
     * The first step passes false as the last FragmentUtils.replace argument, while every later
     * step passes true.
     */
    @AfterViews
    public void init() {
        normalToolbarTitle.setText("找回密码");
        InputUsername inputUsername = (InputUsername)
                InputUsername_.builder().tag(INPUT_USERNAME).build()
                        .setCallback(this);
        FragmentUtils.replace(getSupportFragmentManager(), R.id.fragment_container, inputUsername, false);
    }

    @Override
    public void callback(int which, boolean isSuccess, Bundle data) {
        // Sets the title for the reporting step, then delegates to its handler; a which with no
        // matching case is ignored.
        switch (which) {
            case INPUT_USERNAME:
                normalToolbarTitle.setText("找回密码");
                handleNameInputCallback(isSuccess, data);
                break;
            case VERIFICATION:
                normalToolbarTitle.setText("找回密码");
                handleVerificationCallback(isSuccess, data);
                break;
            case RESET_PASSWORD:
                normalToolbarTitle.setText("重置密码");
                handleResetCallback(isSuccess, data);
                break;
        }
    }

    //重设成功后关闭页面
    private void handleResetCallback(boolean isSuccess, Bundle data) {
        // A failed reset leaves the reset fragment showing; data is not read.
        if (isSuccess) {
            AppManager.getInstance().finish(this);
        }
    }

    //填写验证码
    private void handleVerificationCallback(boolean isSuccess, Bundle data) {
        // Copies "code" and "name" into the reset fragment as verCode and name; a failure or a
        // null Bundle keeps the current step.
        if (isSuccess && null != data) {
            String code = data.getString("code");
            String name = data.getString("name");
            ResetPassword resetPassword = (ResetPassword) ResetPassword_
                    .builder()
                    .tag(RESET_PASSWORD)
                    .name(name)
                    .verCode(code)
                    .build()
                    .setCallback(this);
            FragmentUtils.replace(getSupportFragmentManager(), R.id.fragment_container, resetPassword, true);

        }
    }

    //用户名输入
    private void handleNameInputCallback(boolean isSuccess, Bundle data) {
        if (isSuccess && null != data) {
            // isBind chooses the route. True builds a Verification fragment from "username",
            // "mobile" and "uid". False shows FindNoBind, which gets no tag or callback, so the
            // chain ends there.
            boolean isBind = data.getBoolean("isBind");
            if (isBind) {
                String name = data.getString("username");
                String phone = data.getString("mobile");
                int uid = data.getInt("uid");
                Verification verification = (Verification)
                        Verification_.builder().tag(VERIFICATION).username(name).phone(phone).uid(uid).build()
                                .setCallback(this);
                FragmentUtils.replace(getSupportFragmentManager(), R.id.fragment_container, verification, true);
            } else {
                FindNoBind findNoBind = FindNoBind_.builder().build();
                FragmentUtils.replace(getSupportFragmentManager(), R.id.fragment_container, findNoBind, true);
            }
        }
    }
}

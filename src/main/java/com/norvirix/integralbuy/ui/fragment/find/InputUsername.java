/*
 * First step of the find-password flow: it checks a typed username with the server and reports
 * whether the account is bound. The Next button is usable only while the field holds text. Tapping
 * it posts the trimmed name and shows a loading dialog, and on a non-null answer it hands the host
 * a Bundle through onCallback, using the tag argument as which. A bound account's Bundle carries
 * isBind, username, mobile and uid, while an unbound one carries only isBind set to false.
 */
package com.norvirix.integralbuy.ui.fragment.find;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.VerifyUserBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.utils.XAppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.find_input_username)
public class InputUsername extends BaseFindFragment {
    @ViewById
    EditText usernameInput;
    @ViewById
    Button inputUsernameNext;

    /**
     * This is echoed back as the which value of the callback, so the host can tell which step
     * answered.
     */
    @FragmentArg
    int tag;

    @AfterViews
    public void init() {
        // The button stays disabled until the watcher sees text in the field.
        inputUsernameNext.setEnabled(false);
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputUsernameNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
                inputUsernameNext.setEnabled(false);
            }

            // Any change enables the button here, even a deletion. afterTextChanged runs next and
            // makes the final decision: deleting the last character enables the button here, then
            // finds the field empty and disables it again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputUsernameNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
                inputUsernameNext.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(usernameInput.getText())) {
                    inputUsernameNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
                    inputUsernameNext.setEnabled(true);
                } else {
                    inputUsernameNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
                    inputUsernameNext.setEnabled(false);
                }
            }
        });
    }

    @Click
    public void inputUsernameNext() {
        // The name is trimmed, so input of only spaces is rejected here even though the watcher
        // enabled the button for it.
        String name = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            XAppUtils.Toast("用户名/帐号不能为空");
            return;
        }

        RequestUtils.getFormPost().tag(this).url(API.VERIFY_USER_URL)
                .addParams("name", name)
                .build().execute(new BaseCallback<VerifyUserBean>(new TypeToken<BaseBean<VerifyUserBean>>(){}) {
            @Override
            public void onDataResponse(VerifyUserBean data, String retMsg) {
                dismiss();
                // A success with null data only closes the dialog, and the host gets no callback.
                if (data != null) {
                    // An isbind value of 1 means bound, and any other value takes the unbound
                    // branch.
                    if (data.getIsbind() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBind", true);
                        bundle.putString("username", data.getName());
                        bundle.putString("mobile", data.getMobile());
                        bundle.putInt("uid", data.getUid());
                        onCallback(tag, true, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBind", false);
                        onCallback(tag, true, bundle);
                    }
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                // The server message is shown as-is after the base failure handling, and the host
                // is not called back.
                XAppUtils.Toast(retMsg);
                dismiss();
            }
        });
        // The dialog is shown after the request is dispatched, and both callbacks dismiss it.
        loading(getResources().getString(R.string.loading));
    }
}

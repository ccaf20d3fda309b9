/*
 * Last step of the find-password flow: it posts a new password together with the name and
 * verification code received as fragment arguments. The fragment is itself the checkbox listener,
 * which toggles the password between visible and masked. It is also the text watcher, which keeps
 * Confirm enabled only while the trimmed password is at least six long as StringUtils.length
 * counts it. On success it shows the server message and calls onCallback with tag and a null
 * Bundle. On failure it shows the message only when there is one.
 */
package com.norvirix.integralbuy.ui.fragment.find;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.XAppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.find_reset_password)
public class ResetPassword extends BaseFindFragment implements CompoundButton.OnCheckedChangeListener, TextWatcher {
    @ViewById
    EditText resetEtNewPassword;
    @ViewById
    CheckBox eyeShowPw;
    @ViewById
    Button resetConfirm;

    /**
     * This is sent unchanged as the vercode parameter, alongside name.
     */
    @FragmentArg
    String verCode;
    @FragmentArg
    String name;
    @FragmentArg
    int tag;

    @AfterViews
    public void init() {
        // Confirm stays disabled until the watcher sees at least six characters.
        resetConfirm.setEnabled(false);
        eyeShowPw.setOnCheckedChangeListener(this);
        resetEtNewPassword.addTextChangedListener(this);
    }

    @Click
    public void resetConfirm() {
        String newPassword = resetEtNewPassword.getText().toString().trim();
        // Empty input after trimming is rejected locally with a toast, and no request is made.
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestUtils.getFormPost().tag(this).url(API.RESET_PASSWORD_URL)
                    .addParams("name", name)
                    .addParams("password", newPassword)
                    .addParams("vercode", verCode)
                    .build().execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>(){}) {
                @Override
                public void onDataResponse(Void data, String retMsg) {
                    dismiss();
                    XAppUtils.Toast(retMsg);
                    // With a null Bundle the host learns only the tag and the success flag.
                    onCallback(tag, true, null);
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    super.onFail(retCode, retMsg);
                    dismiss();
                    // A toast is shown only when the server returned a message.
                    if (retMsg != null) {
                        XAppUtils.Toast(retMsg);
                    }
                }
            });
            loading(getResources().getString(R.string.loading));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only eyeShowPw toggles visibility, even if this listener were set on another button.
        if (buttonView == eyeShowPw) {
            if (isChecked) {
                // TYPE_CLASS_TEXT is kept in both branches, so only the password variation flag
                // changes and the typed text stays.
                resetEtNewPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                resetEtNewPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit first disables Confirm, and the two later callbacks re-enable it when the
        // length allows.
        resetConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
        resetConfirm.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing the last character of "abc123" makes the trimmed length 6, so
        // Confirm turns red and enabled. "abc12 " trims to 5 and stays gray.
        if (StringUtils.length(resetEtNewPassword.getText().toString().trim()) >= 6) {
            resetConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            resetConfirm.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs last, so its verdict is the one that sticks, including disabling
        // after a deletion drops below six.
        if (StringUtils.length(resetEtNewPassword.getText().toString().trim()) >= 6) {
            resetConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_red));
            resetConfirm.setEnabled(true);
        } else {
            resetConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
            resetConfirm.setEnabled(false);
        }
    }
}

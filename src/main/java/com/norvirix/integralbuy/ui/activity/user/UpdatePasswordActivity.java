/*
 * Runs a change-password screen with old, new and repeat fields, all watched by this activity as
 * their TextWatcher. The submit button stays grey and unclickable until every field holds at least
 * six characters, and each field's clear icon shows only while that field has text. On submit the
 * trimmed values are compared locally, only old and new are posted, a loading indicator shows, and
 * success closes the screen.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.XAppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//修改密码
@EActivity(R.layout.update_password_activity)
public class UpdatePasswordActivity extends AsyncActivity implements TextWatcher {

    @ViewById TextView normalToolbarTitle;
    @ViewById ImageView clearOldpw,clearNewpw,clearAgainpw;
    @ViewById EditText oldPassword,newPassword,againPassword;
    @ViewById Button updatePassword;

    /**
     * Filled from the fields at click time and read by updateRequest.
     */
    private String oldpw;
    private String newpw;
    private String againpw;

    @AfterViews
    public void init(){
        normalToolbarTitle.setText("修改密码");
        // All fields start empty, so the button starts in its disabled grey state.
        updatePassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
        updatePassword.setClickable(false);
        oldPassword.addTextChangedListener(this);
        newPassword.addTextChangedListener(this);
        againPassword.addTextChangedListener(this);

        clearOldpw.setVisibility(View.GONE);
        clearNewpw.setVisibility(View.GONE);
        clearAgainpw.setVisibility(View.GONE);
    }

    @Click
    public void clearOldpw(){
        oldPassword.setText("");
    }

    @Click
    public void clearNewpw(){
        newPassword.setText("");
    }

    @Click
    public void clearAgainpw(){
        againPassword.setText("");
    }

    @Click
    public void updatePassword(){
        oldpw=oldPassword.getText().toString().trim();
        newpw=newPassword.getText().toString().trim();
        againpw=againPassword.getText().toString().trim();
        // The mismatch check runs first, so this branch is reached only when new and repeat are
        // equal. "abc123", "abc124" fails here, and old "abc123" with new and repeat "abc123" hits
        // the second toast.
        if(!newpw.equals(againpw)){
            XAppUtils.Toast("两次输入密码不一致");
        }else if(oldpw.equals(newpw)&&oldpw.equals(againpw)){
            XAppUtils.Toast("原密码和新密码一致！");
        }else{
            updateRequest();
        }

    }

    private void updateRequest(){
        // The repeat value is checked only locally and is never sent.
        RequestUtils.getFormPost()
                .url(API.UPDATE_PASSWORD_URL)
                .tag(this)
                .addParams("oldPassword",oldpw)
                .addParams("newPassword",newpw)
                .build()
                .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {}) {
                    @Override
                    public void onDataResponse(Void data,String retMsg) {
                        // Closes the loading indicator started at the end of updateRequest before
                        // the screen is finished.
                        dismiss();
                        XAppUtils.Toast(retMsg);
                        AppManager.getInstance().finish(UpdatePasswordActivity.this);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        XAppUtils.Toast(retMsg);
                    }
                });
        loading(getResources().getString(R.string.loading));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit in any field first resets the button to grey and hides all three clear icons.
        // textChanged then turns back on only what the current text justifies, so cutting a field
        // to five characters leaves the button disabled.
        updatePassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background_gray));
        updatePassword.setClickable(false);
        clearOldpw.setVisibility(View.GONE);
        clearNewpw.setVisibility(View.GONE);
        clearAgainpw.setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        textChanged();
    }

    /**
     * Only switches things on; switching them off relies on beforeTextChanged having run for the
     * same edit.
     */
    private void textChanged(){
        if(oldPassword.getText().length()>=6&&newPassword.getText().length()>=6&&againPassword.getText().length()>=6){
            updatePassword.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_background_red));
            updatePassword.setClickable(true);
        }
        if(!TextUtils.isEmpty(oldPassword.getText())){
            clearOldpw.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(newPassword.getText())){
            clearNewpw.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(againPassword.getText())){
            clearAgainpw.setVisibility(View.VISIBLE);
        }
    }
}

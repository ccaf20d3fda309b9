/*
 * Lets the user edit a nickname. The current value arrives as the "nickname" intent extra and
 * fills the field, and a text watcher shows or hides the clear icon as the field fills or empties.
 * A save click checks the length before posting. The request is tagged with the activity, so
 * AsyncActivity cancels it in onStop. Its callback dismisses the loading dialog, shows the server
 * message and closes the screen only on success.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.XAppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 昵称设置
 */
@EActivity(R.layout.userinfo_nickname_activity)
public class UserinfoNicknameActivity extends AsyncActivity implements TextWatcher {
    @ViewById
    TextView tvSaveNickname;//保存昵称
    @ViewById
    EditText edNickname;//昵称
    @ViewById(R.id.image_view_clear)
    ImageView imageViewClear;//清空

    /**
     * Holds the starting value after init, then the trimmed text that request() sends; request
     * reads this field, so it must be set before that call.
     */
    private String nickname;

    @AfterViews
    public void init() {
        edNickname.setText(getIntent().getStringExtra("nickname"));
        edNickname.addTextChangedListener(this);
        nickname = edNickname.getText().toString();//保留起来一开始的名字
    }

    @Click
    public void tvSaveNickname() {
        // Trimming first means leading and trailing spaces neither count toward the limit nor get
        // sent.
        nickname = edNickname.getText().toString().trim();
        // Both bounds are inclusive, so lengths 4 and 20 pass, while 3 or 21 show the toast and
        // send nothing.
        if (StringUtils.length(nickname) < 4 || StringUtils.length(nickname) > 20) {
            XAppUtils.Toast("请输入4-20个字符");
        } else {
            request();//2.开始联系服务器
        }

    }

    private void request() {
        // The tag lets AsyncActivity.onStop cancel this call if the screen stops before a reply
        // arrives.
        RequestUtils.getFormPost().tag(this).url(API.USERINFO_UPDARENICKNAME)
                .addParams("nickname", nickname)
                .build().execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
        }) {
            @Override
            public void onDataResponse(Void data, String retMsg) {
                UserinfoNicknameActivity.this.dismiss();
                XAppUtils.Toast(retMsg);
                // The screen closes only here, so after a failure the user stays on it with the
                // text kept for another try.
                AppManager.getInstance().finish(UserinfoNicknameActivity.this);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                UserinfoNicknameActivity.this.dismiss();
                XAppUtils.Toast(retMsg);
            }
        });
        // The dialog is opened after execute returns; both callbacks close it through the same
        // shared dialog field.
        loading(getResources().getString(R.string.loading));

    }

    @Click
    public void imageViewClear() {
        // Clearing the text fires the watcher, which then hides this icon.
        edNickname.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while the field holds text.
        if (edNickname.getText().toString() == null || edNickname.getText().toString().equals("")) {
            imageViewClear.setVisibility(View.INVISIBLE);
        } else {
            imageViewClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (edNickname.getText().toString() == null || edNickname.getText().toString().equals("")) {
            imageViewClear.setVisibility(View.INVISIBLE);
        } else {
            imageViewClear.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * About screen. It sets the toolbar title to "关于" plus the app name and asks the server for
 * version data. On success it shows the app name with "V" and the returned code, and loads the
 * returned image into the launcher icon view. A loading indicator is shown while the request is
 * out and dismissed on success and on failure.
 */
package com.norvirix.integralbuy.ui.activity.setting;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.UpgradeBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 关于
 */
@EActivity(R.layout.setting_about_activity)
public class AboutActivity extends AsyncActivity {
    @ViewById
    TextView normalToolbarTitle, aboutAppname;
    @ViewById
    SimpleDraweeView aboutIcLauncher;

    /**
     * 初始化
     */
    @AfterViews
    public void init() {
        initRequest();
        normalToolbarTitle.setText("关于" + getResources().getString(R.string.app_name));
    }


    private void initRequest() {
        RequestUtils.getFormPost().url(API.GET_VERSION_URL).tag(this).build().execute(new BaseCallback<UpgradeBean>(new TypeToken<BaseBean<UpgradeBean>>() {
        }) {
            @Override
            public void onDataResponse(UpgradeBean data, String retMsg) {
                dismiss();
                updateView(data);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                dismiss();
            }
        });
        // The indicator is shown after execute is called. This works because both callbacks, which
        // call dismiss, run after this line.
        loading(getResources().getString(R.string.loading));
    }


    private void updateView(UpgradeBean data) {
        // For example, a returned code of 2.1 shows the app name followed by " V2.1".
        aboutAppname.setText(getResources().getString(R.string.app_name)+" V" + data.getCode());
        FrescoHelper.load(aboutIcLauncher,data.getDimensional2D());
    }
}

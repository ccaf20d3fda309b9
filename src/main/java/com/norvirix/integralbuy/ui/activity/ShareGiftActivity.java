/*
 * Share-for-gift screen. On load it posts to the share-gift query endpoint and shows the returned
 * invite count plus a reward of five per invite, or zeros on failure. The share button builds a
 * page link carrying LoginStatusCache.mid and hands it to ShareUtils with fixed texts and an image
 * on the app server. ShareSDK is initialized in onCreate, before any click can reach the share
 * call.
 */
package com.norvirix.integralbuy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.ShareUtils;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.share_gift_activity)
public class ShareGiftActivity extends AsyncActivity {

    @ViewById
    Toolbar normalToolbar;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    TextView inviteNum;
    @ViewById
    TextView gainMoney;
    @ViewById
    Button btnShare;
    private String url;
    private String imgUrl;

    @AfterViews
    public void init() {
        normalToolbarTitle.setText("分享有礼");

        RequestUtils.getFormPost().tag(this)
                .url(API.QUERY_SHARE_GIFT_URL)
                .addParams("sendtype", String.valueOf(6))
                .build().execute(new BaseCallback<Integer>(new TypeToken<BaseBean<Integer>>() {
        }) {
            @Override
            public void onDataResponse(Integer data, String retMsg) {
                // A null count leaves both numbers unchanged.
                if (data != null) {
                    updateView(data);
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                // After the base failure handling, both numbers read 0.
                updateView(0);
            }
        });
    }

    private void updateView(Integer data) {
        inviteNum.setText(String.valueOf(data));
        // The reward is five times the count: for example, 3 invites show 15. The Integer is
        // unboxed here, so callers pass only non-null values.
        gainMoney.setText(String.valueOf(data * 5));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
    }

    @Click
    public void btnShare() {
        // The link and image are rebuilt on each click, so the mid current at click time is used.
        url = API.SHARE_PAGE_URL + "?mid=" + LoginStatusCache.mid;
        imgUrl = API.SERVER + "/upload/jgou/img/mr.png";
        ShareUtils.share(this, "现在可以不用一分钱就能获得苹果6S手机，还等什么呢？赶快来吧！", "送你一个红包，还有会免费得苹果6S手机！", imgUrl, url);
    }
}

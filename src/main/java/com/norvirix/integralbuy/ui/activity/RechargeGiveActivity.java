/*
 * Shows a recharge-bonus campaign. The ActionListBean extra supplies the title, header image and
 * rule text, while the list rows come from a form POST to the recharge-give endpoint. init adds
 * the header and footer before attaching the adapter, then starts the request. On success the
 * response replaces the contents of beanList, the same list the adapter holds, and the adapter is
 * told to redraw.
 */
package com.norvirix.integralbuy.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.RechargeGiveListAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.ActionListBean;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.RechargeGiveBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 充值赠送
 */
@EActivity(R.layout.recharge_give_activity)
public class RechargeGiveActivity extends AsyncActivity {
    @ViewById
    Toolbar normalToolbar;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    ListView listView;
    /**
     * Required: init reads its title, image and content without a null check.
     */
    @Extra
    ActionListBean bean;

    private RechargeGiveListAdapter adapter;
    /**
     * Shared with the adapter and refilled in place, so the adapter's reference stays valid across
     * updates.
     */
    private List<RechargeGiveBean> beanList = new ArrayList<>();

    @AfterViews
    public void init() {
        normalToolbarTitle.setText(bean.getTitle());
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        setHeadView();
        setFootView();
        listView.setBackgroundColor(getResources().getColor(R.color.colorRechargeFootView));
        adapter = new RechargeGiveListAdapter(this, beanList);
        listView.setAdapter(adapter);

        initRequest();
    }

    private void initRequest() {
        // tag(this) labels the request with this activity. The anonymous TypeToken keeps the
        // generic BaseBean-of-list type so BaseCallback can parse the body.
        RequestUtils.getFormPost().tag(this)
                .url(API.RECHARGE_GIVE_LIST_URL)
                .build().execute(new BaseCallback<List<RechargeGiveBean>>(new TypeToken<BaseBean<List<RechargeGiveBean>>>() {
        }) {
            @Override
            public void onDataResponse(List<RechargeGiveBean> data, String retMsg) {
                // A null list leaves the current rows as they are.
                if (data != null) {
                    CollectionUtils.resetList(beanList, data);
                    adapter.notifyChanged();
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
            }
        });
    }

    private void setFootView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.recharge_give_foot_view, null);
        LinearLayout textLayout = (LinearLayout) footView.findViewById(R.id.rule_layout);
        String rule = bean.getContent();
        if (!TextUtils.isEmpty(rule)) {
            // Each CRLF-separated line of the content becomes one row, numbered from 1. For
            // example, "a\r\nb" gives row 1 "a" and row 2 "b". Text split only by a bare "\n"
            // stays in one row.
            String[] lines = rule.split("\r\n");
            int length = lines.length;
            // Content made only of separators, such as "\r\n", splits to an empty array, so no
            // rows are added.
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.recharge_give_foot_text, null);
                    TextView textNum = (TextView) layout.findViewById(R.id.text_num);
                    TextView textContent = (TextView) layout.findViewById(R.id.text_content);
                    textNum.setText(String.valueOf(i + 1));
                    textContent.setText(lines[i]);
                    textLayout.addView(layout);
                }
            }
            // The footer is attached whenever the content is non-empty, even if it produced no
            // rows.
            listView.addFooterView(footView);
        }
    }

    private void setHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.recharge_give_head_view, null);
        SimpleDraweeView headIcon = (SimpleDraweeView) headView.findViewById(R.id.rechar_head_icon);
        // The campaign image is loaded by Fresco into the header before the header is attached.
        FrescoHelper.load(headIcon, bean.getImage());
        listView.addHeaderView(headView);
    }
}

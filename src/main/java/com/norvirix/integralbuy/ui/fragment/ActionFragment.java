/*
 * Shows the list of promotions with a share-order header and loads it from the server at creation,
 * each time the fragment is shown again, and when the retry text is tapped. AndroidAnnotations
 * injects the views and calls init after layout; init styles the toolbar, adds the header, builds
 * the adapter over beanList and sends the first request. A response refills beanList, while a
 * connection failure swaps the list for a no-network layout. A row tap reads that row's link and
 * routes it by prefix either to UrlEventUtils or to the recharge-gift or share-gift screen.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.ActionListAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.RetCode;
import com.norvirix.integralbuy.network.model.bean.ActionListBean;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.RechargeGiveActivity_;
import com.norvirix.integralbuy.ui.activity.ShareGiftActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.utils.UrlEventUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.action_fragment)
public class ActionFragment extends AsyncFragment {
    /**
     * Link prefixes checked in the row click handler: LOC_EVENT and HTTP_EVENT links go to
     * UrlEventUtils, and LOC_ACTIVITY links open a screen chosen by type.
     */
    private static final String LOC_EVENT = "inner";
    private static final String LOC_ACTIVITY = "activity";
    private static final String HTTP_EVENT = "http:";
    /**
     * Filled by AndroidAnnotations from views whose ids match the field names; they are null until
     * the AfterViews method runs.
     */
    @ViewById
    Toolbar normalToolbar;
    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    ListView atcionListView;
    @ViewById
    TextView loadAgain;
    @ViewById
    LinearLayout layoutNoNet;
    private ActionListAdapter adapter;
    /**
     * The list object handed to the adapter; responses refill it and the field is never
     * reassigned.
     */
    private List<ActionListBean> beanList = new ArrayList<>();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        atcionListView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @AfterViews
    public void init() {

        normalToolbarIcBack.setVisibility(View.GONE);
        normalToolbarTitle.setText("活动");
        normalToolbarTitle.setTextColor(Color.WHITE);
        normalToolbar.setBackgroundColor(getResources().getColor(R.color.colorRed));
        // The header and adapter must exist before initRequest, because a response calls
        // adapter.notifyChanged; the header is also added before setAdapter.
        initHeadView();
        initRequest();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing does not recreate the fragment, so the list is fetched again each
        // time it becomes visible.
        if (!hidden) {
            initRequest();
        }
    }

    @Click
    public void loadAgain() {
        initRequest();
    }

    private void initRequest() {
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.QUERY_ACTION_LIST_URL)
                .build()
                .execute(new BaseCallback<List<ActionListBean>>(new TypeToken<BaseBean<List<ActionListBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<ActionListBean> data, String retMsg) {
                        layoutNoNet.setVisibility(View.GONE);
                        atcionListView.setVisibility(View.VISIBLE);
                        // A null payload keeps the old rows while still showing the list.
                        if (data != null) {
                            CollectionUtils.resetList(beanList, data);
                            adapter.notifyChanged();
                        }
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // Only a connection failure shows the no-network layout with its retry
                        // text; other failures leave the current views as they are.
                        if (retCode == RetCode.ConnectException) {
                            layoutNoNet.setVisibility(View.VISIBLE);
                            atcionListView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.action_list_head_view, null);
        RelativeLayout layoutHead = (RelativeLayout) headView.findViewById(R.id.layout_head);
        layoutHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type selects which share-order list is shown.
                ShareOrderListActivity_.intent(getContext()).type(ShareOrderListActivity.ALL_SHARE_ORDER).start();
            }
        });
        // The header takes position 0, which is why the item click handler subtracts one.
        atcionListView.addHeaderView(headView);
        initView();
    }

    private void initView() {
        adapter = new ActionListAdapter(getContext(), beanList);
        atcionListView.setAdapter(adapter);
        atcionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted by one because of the header view
                if (beanList != null && beanList.get(position - 1) != null) {
                    ActionListBean bean = beanList.get(position - 1);
                    // getLink is trimmed before the empty check, so it must not be null; the
                    // trimmed value decides the route.
                    String strUrl = bean.getLink().trim();
                    if (!TextUtils.isEmpty(strUrl)) {
                        if (strUrl.startsWith(LOC_EVENT) || strUrl.startsWith(HTTP_EVENT)) {
                            UrlEventUtils.urlEventS(getContext(), strUrl);
                        } else if (strUrl.startsWith(LOC_ACTIVITY)) {
                            // Example: "activity,1" splits into ["activity", "1"], so type 1 opens
                            // the recharge-gift screen with this bean; "activity" alone has one
                            // part and nothing opens.
                            String[] args = strUrl.split(",");
                            if (args.length >= 2) {
                                // args[1] must parse as an integer, since parseInt throws
                                // otherwise; types other than 1 and 2 are ignored.
                                int type = Integer.parseInt(args[1]);
                                if (type == 1) {//充值有礼
                                    RechargeGiveActivity_.intent(getContext()).bean(bean).start();
                                } else if (type == 2) {//分享有礼
                                    // The share-gift screen needs a logged-in user; otherwise the
                                    // login screen opens instead.
                                    if (LoginManager.getInstance().isLogined()) {
                                        ShareGiftActivity_.intent(getContext()).start();
                                    } else {
                                        LoginActivity_.intent(getContext()).start();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}

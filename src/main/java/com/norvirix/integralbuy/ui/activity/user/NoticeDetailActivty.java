/*
 * Shows one notice or user message, chosen by the id and opentype extras; opentype selects both
 * the toolbar title and the detail endpoint that is queried. The request is sent on every onStart
 * and from the retry link, with a loading indicator that both callbacks dismiss. loadView displays
 * the first item of the response, and a failed request is turned into an empty list so that the
 * retry layout appears.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.NoticeDetailBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @desc 我的信息详情界面
 */
@EActivity(R.layout.notice_detail_activty)
public class NoticeDetailActivty extends AsyncActivity {
    @Extra
    int id;
    @Extra
    int opentype;
    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    LinearLayout layoutNoNet;
    @ViewById
    TextView loadAgain;
    @ViewById
    TextView noticeDetailTitle;
    @ViewById
    TextView noticeDetailAddtime;
    @ViewById
    TextView noticeDetailContent;
    /**
     * The notice list passes these opentype values: 1 for system notices, 2 for user messages. Any
     * other value leaves the title unchanged.
     */
    public static final int NOTICE_TYPE = 1;
    public static final int USER_NOTICE_TYPE = 2;

    @AfterViews
    public void init() {
        if (opentype == NOTICE_TYPE) {
            normalToolbarTitle.setText("系统公告·详情");
        }
        if (opentype == USER_NOTICE_TYPE) {
            normalToolbarTitle.setText("用户消息·详情");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches each time the screen starts, including when it returns to the foreground.
        detailRequest();

    }


    @Click
    public void loadAgain() {
        detailRequest();
    }

    /**
     * 请求公告 消息 详情
     */
    private void detailRequest() {
        if (opentype == NOTICE_TYPE) {
            RequestUtils.getFormPost().tag(this).
                    url(API.QUERY_NOTICE_DETAIL).addParams("id", String.valueOf(id)).
                    build().execute(new BaseCallback<List<NoticeDetailBean>>(new TypeToken<BaseBean<List<NoticeDetailBean>>>() {
            }) {
                @Override
                public void onDataResponse(List<NoticeDetailBean> data, String retMsg) {
                    dismiss();
                    loadView(data);
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    super.onFail(retCode, retMsg);
                    dismiss();
                    // An empty list, rather than null, makes loadView show the retry layout.
                    List<NoticeDetailBean> data = new ArrayList<>();
                    loadView(data);
                }
            });
        }
        if (opentype == USER_NOTICE_TYPE) {
            RequestUtils.getFormPost().tag(this).
                    url(API.QUERY_USER_NOTICE_DETAIL).addParams("id", String.valueOf(id)).
                    build().execute(new BaseCallback<List<NoticeDetailBean>>(new TypeToken<BaseBean<List<NoticeDetailBean>>>() {
            }) {
                @Override
                public void onDataResponse(List<NoticeDetailBean> data, String retMsg) {
                    dismiss();
                    loadView(data);
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    super.onFail(retCode, retMsg);
                    dismiss();
                    List<NoticeDetailBean> data = new ArrayList<>();
                    loadView(data);
                }
            });
        }
        // Shown after the request is handed off; both callbacks dismiss it.
        loading(getResources().getString(R.string.loading));
    }

    private void loadView(List<NoticeDetailBean> data) {
        // Null data changes nothing on screen, and an empty list shows the retry layout. Otherwise
        // the retry layout is hidden and only the first element is shown, with its addtime
        // formatted by DateUtils.formPreciseDateS.
        if (data != null) {
            if (data.size() > 0) {
                layoutNoNet.setVisibility(View.GONE);
                noticeDetailTitle.setText(data.get(0).getTitle());
                noticeDetailAddtime.setText(DateUtils.formPreciseDateS(data.get(0).getAddtime()));
                noticeDetailContent.setText(data.get(0).getContent());
            } else {
                layoutNoNet.setVisibility(View.VISIBLE);
            }
        }
    }
}

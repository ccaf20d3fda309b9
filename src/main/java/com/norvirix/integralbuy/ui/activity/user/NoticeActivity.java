/*
 * Shows one list that merges system notices and user messages. It loads on pull-to-refresh,
 * through an automatic refresh on open, on each later onStart, and from the retry link. Loading
 * chains two requests: system notices are collected first, then user messages are appended with
 * their type set to 1. showNotices copies the result into dataEntity, the list the adapter was
 * built with. queryLoad then marks as read every item whose id is stored in the local
 * NoticeDBHelper table. Tapping a type-0 item opens it as a system notice and records it in that
 * table; other items open as user messages.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.NoticeListAdapter;
import com.norvirix.integralbuy.db.NoticeDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.NoticeListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.utils.AppUtils;
import com.norvirix.integralbuy.utils.CollectionUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @desc 我的信息列表界面
 */
@EActivity(R.layout.notice_activity)
public class NoticeActivity extends AsyncActivity {
    @ViewById
    Toolbar normalToolbar;
    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    PtrLayout noticePtr;
    @ViewById
    LinearLayout layoutNoNet;
    @ViewById
    TextView loadAgain;
    @ViewById
    ListView listviewNotice;
    @ViewById
    TextView textNodata;
    /**
     * Notices already read, as stored in the local table. queryLoad compares them by id against
     * the loaded list.
     */
    private List<NoticeListBean> localListBean = new ArrayList<NoticeListBean>();
    private List<String> ids = new ArrayList<String>();
    private StringBuffer sb = new StringBuffer();
    /**
     * Set to false after the first onStart, so that start does not repeat the load that
     * autoRefresh in initPtr has already begun.
     */
    private boolean isFirst = true;
    private NoticeListAdapter adapter;
    /**
     * The backing list handed to the adapter. Its contents are replaced in place while the
     * reference stays the same.
     */
    private List<NoticeListBean> dataEntity;
    private NoticeDBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads dbHelper through queryAll, so dbHelper has to be assigned here in onCreate.
        dbHelper = NoticeDBHelper.getInstance();
    }

    @AfterViews
    public void init() {
        normalToolbar.setBackgroundColor(getResources().getColor(R.color.colorBaseWhite));
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        normalToolbarTitle.setText("我的信息");
        normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
        // initPtr starts the first load through autoRefresh. The list and adapter set up below are
        // what showNotices later fills.
        initPtr();

        localListBean = dbHelper.queryAll();

        listviewNotice.setEmptyView(textNodata);

        dataEntity = new ArrayList<NoticeListBean>();

        adapter = new NoticeListAdapter(this, dataEntity, localListBean);

        listviewNotice.setAdapter(adapter);

        listviewNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // User messages open as USER_NOTICE_TYPE and are not added to the read table, so
                // only system notices get their read state recorded here.
                if (dataEntity.get(position) != null) {
                    NoticeListBean bean = dataEntity.get(position);
                    if (bean.getType() == 0) {
                        NoticeDetailActivty_.intent(NoticeActivity.this).extra("id", dataEntity.get(position).getId()).extra("opentype", NoticeDetailActivty.NOTICE_TYPE).start();

                        NoticeActivity.this.addToNoticeDB(dataEntity.get(position));
                    } else {
                        NoticeDetailActivty_.intent(NoticeActivity.this).extra("id", dataEntity.get(position).getId()).extra("opentype", NoticeDetailActivty.USER_NOTICE_TYPE).start();
                    }
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Coming back to this screen, for example from a detail page, reloads the list so that new
        // read marks and new messages appear.
        if (!isFirst) {
            listRequest();
        }
        isFirst = false;

        if (listviewNotice != null) {
            // Chooses the list's empty view: the no-data text when the network is available, the
            // retry layout otherwise. Only the network state at start decides which one shows.
            if (AppUtils.isNetWorkAvailable()) {

                textNodata.setText("暂无消息！");
                listviewNotice.setEmptyView(textNodata);

                textNodata.setVisibility(View.VISIBLE);
                layoutNoNet.setVisibility(View.GONE);
            } else {
                textNodata.setVisibility(View.GONE);
                layoutNoNet.setVisibility(View.VISIBLE);

                listviewNotice.setEmptyView(layoutNoNet);
            }

        }
    }

    @Click
    public void loadAgain() {
        listRequest();
    }

    private void queryLoad() {
        localListBean = dbHelper.queryAll();
        //刷网络数据的时候重新普通 本地数据库
        if (dataEntity.size() > 0 && localListBean.size() > 0) {
            for (int i = 0; i < dataEntity.size(); i++) {
                for (int j = 0; j < localListBean.size(); j++) {
                    if (dataEntity.get(i).getId() == localListBean.get(j).getId()) {
                        dataEntity.get(i).setHasRead(true);
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.notifyChanged();
        }
    }

    private void initPtr() {
        //设置ListView
        noticePtr.setContentView(listviewNotice);
        noticePtr.setPtrCallback(new PtrLayout.PtrCallback() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listRequest();
            }
        });
        // Triggers the first listRequest through onRefreshBegin.
        noticePtr.autoRefresh(true);
        // Keeps horizontal swipes from starting a pull-to-refresh.
        noticePtr.disableWhenHorizontalMove(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also closes the refresh header; the null check covers a call made before the view is
        // bound.
        if (null != noticePtr)
            noticePtr.refreshComplete();
    }

    /**
     * 获取系统消息列表
     */
    private void listRequest() {
        // A fresh list on each call collects system notices first, then user messages, so loads
        // still in flight keep to their own list.
        final List<NoticeListBean> addList = new ArrayList<>();
        RequestUtils.getFormPost().url(API.QUERY_NOTICE_LIST).tag(this)
                .build()
                .execute(new BaseCallback<List<NoticeListBean>>(new TypeToken<BaseBean<List<NoticeListBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<NoticeListBean> data, String retMsg) {
                        // A successful response with null data stops the chain here: user messages
                        // are not fetched and the list is not updated.
                        if (data != null) {
                            addList.addAll(data);
                            userListRequest(addList);
                        }

                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // On failure the user messages are still fetched, and they are shown with
                        // an empty system-notice part.
                        userListRequest(addList);
                    }
                });
    }

    /**
     * 获取用户消息列表
     */
    private void userListRequest(final List<NoticeListBean> addList) {
        RequestUtils.getFormPost().tag(this).
                url(API.QUERY_USER_NOTICE_LIST)
                .build().execute(new BaseCallback<List<NoticeListBean>>(new TypeToken<BaseBean<List<NoticeListBean>>>() {
        }) {
            @Override
            public void onDataResponse(List<NoticeListBean> data, String retMsg) {
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // Type 1 marks user messages so that the item click opens them as
                        // USER_NOTICE_TYPE; system notices keep the type the server sent.
                        data.get(i).setType(1);
                    }
                    addList.addAll(data);

                    // If data is null, showNotices is not called and the displayed list keeps its
                    // previous contents.
                    showNotices(addList);
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);

                // Shows whatever system notices were collected, even though the user message
                // request failed.
                showNotices(addList);
            }
        });
    }


    private void showNotices(List<NoticeListBean> data) {
        // Copies into dataEntity instead of replacing it, because the adapter holds that same
        // list.
        CollectionUtils.resetList(dataEntity, data);
        adapter.notifyChanged();
        // Ends the pull-to-refresh header once the list is shown.
        dismiss();
        // Runs after the list is filled, so the read marks apply to the new items.
        queryLoad();
    }

    /**
     * 新增到数据库
     */

    private void addToNoticeDB(NoticeListBean bean) {
        // Skips ids that are already stored, so opening a notice again adds no duplicate. Only id,
        // title, content, addtime and icon are copied into the stored row.
        if (!dbHelper.isIdExist(bean.getId())) {
            NoticeListBean listBean = new NoticeListBean();
            listBean.id = bean.getId();
            listBean.title = bean.getTitle();
            listBean.content = bean.getContent();
            listBean.addtime = bean.getAddtime();
            listBean.icon = bean.getIcon();
            dbHelper.add(listBean);
        }
    }
}

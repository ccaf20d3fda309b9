/*
 * Loads a paged list of share-order posts from one endpoint, using filter parameters chosen by
 * type. A history item is filtered by hid, a shop by sid, and all posts by hid = -1. The
 * ListFragment base drives paging through currentPage and handleResult. Tapping a post opens its
 * detail screen by sid. When the list is empty, a plain message is shown if the network is up.
 * Otherwise a no-network view appears, whose retry calls startRequest again.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.ShareListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.ShareListBean;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderDetailActivity_;
import com.norvirix.integralbuy.ui.base.ListFragment;
import com.norvirix.integralbuy.utils.AppUtils;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class ShareOrderListFragment extends ListFragment<ShareListBean> implements View.OnClickListener {
    public static final int HIS_SHARE_ORDER = 2;//历史商品的晒单
    public static final int ALL_SHARE_ORDER = 3;//所有晒单
    public static final int SHOP_SHARE_ORDER = 4;

    /**
     * Any value other than the three constants sends only the paging parameters.
     */
    @FragmentArg
    int type; //根据type区分不同的请求参数

    @FragmentArg
    int sid;

    /**
     * Defaults to 0, so HIS_SHARE_ORDER without a positive hid sends no hid filter.
     */
    @FragmentArg
    int hid = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void startRequest() {

        PostFormBuilder builder = RequestUtils.getFormPost()
                .tag(this)
                .url(API.QUERY_SHARE_LIST_URL)
                .addParams("page", String.valueOf(currentPage))
                .addParams("rows", "10");
        // For example, type 2 with hid 15 adds hid=15. A type 4 with sid 0 adds nothing.
        if (type == HIS_SHARE_ORDER && hid > 0) {
            builder.addParams("hid", String.valueOf(hid));
        }
        if (type == SHOP_SHARE_ORDER && sid > 0) {
            builder.addParams("sid", String.valueOf(sid));
        }
        if (type == ALL_SHARE_ORDER) {
            // All posts are requested by sending hid as -1.
            builder.addParams("hid",String.valueOf(-1));
        }
        builder.build().execute(new BasePageCallback<List<ShareListBean>>(new TypeToken<BasePageBean<List<ShareListBean>>>() {}) {
            @Override
            public void onDataResponse(List<ShareListBean> data, int current, int total, int records) {
                // Loading ends first, then the base class shows the page of rows.
                onLoadingComplete();
                handleResult(data, currentPage, total, records);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                onLoadingEmpty();
                getListEmptyView();

            }
        });
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<ShareListBean> itemBeans) {
        return new ShareListAdapter(getActivity(), itemBeans);
    }

    @Override
    protected void onItemClick(ShareListBean rowsEntity, int position, View view) {
        if (rowsEntity != null) {
            // The detail screen is opened by the post's sid.
            ShareOrderDetailActivity_.intent(getContext()).id(rowsEntity.getSid()).start();
        }
    }

    @Override
    protected View getListEmptyView() {
        View viewNoNet = null;
        // Network availability is checked when the empty view is built, deciding between the
        // no-data text and the retry screen.
        boolean isNetwork = AppUtils.isNetWorkAvailable();
        if (isNetwork) {
            viewNoNet = LayoutInflater.from(getContext()).inflate(R.layout.layout_nodata_text, null);
            ((TextView) viewNoNet.findViewById(R.id.text_no_data)).setText("暂无晒单记录~");
        } else {
            viewNoNet = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_network, null);
            TextView textView = (TextView) viewNoNet.findViewById(R.id.load_again);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry requests the current page again.
                    startRequest();
                }
            });
        }
        return viewNoNet;
    }

    @Override
    public void onClick(View v) {
        // Opens MainActivity positioned on its home tab.
        MainActivity_.intent(getContext()).pos(MainActivity.MAIN_HOME).start();
    }
}

/*
 * Shows a grid of the latest results, loaded 10 at a time through ProductListModel.publishingList.
 * Like the list fragments in this package, it reloads on every onStart after the first. Its hidden
 * state is passed on to the adapter. The empty view depends on the network at the time it is
 * built: a text view when the network is available, otherwise a retry view whose button calls
 * startRequest again.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.PublishingListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.ProductListModel;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.PublishingListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.base.GridFragment;
import com.norvirix.integralbuy.utils.AppUtils;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * 最新揭晓
 */
@EFragment
public class PublishingListFragment extends GridFragment<PublishingListBean> {

    /**
     * Kept so onHiddenChanged can reach the adapter; it stays null until getListAdapter has run,
     * which is why the hidden-change handler checks it.
     */
    private PublishingListAdapter adapter;

    private boolean isFirst = true;

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirst) {
            startRequest();
        }
        isFirst = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter != null) {
            adapter.setHidden(hidden);
        }
    }

    @Override
    public void startRequest() {
        // Passes the page number, a page size of 10 and empty strings for the last two arguments.
        ProductListModel.publishingList(this, currentPage, 10, "", "", new BasePageCallback<List<PublishingListBean>>(new TypeToken<BasePageBean<List<PublishingListBean>>>() {
        }) {
            @Override
            public void onDataResponse(List<PublishingListBean> data, int current, int total, int records) {
                onLoadingComplete();
                // Unlike the other fragments here, this passes the server's current value to
                // handleResult, not the currentPage field.
                handleResult( data,  current,  total,  records);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                onLoadingEmpty();
            }
        });

    }

   @Override
    protected RecyclerAdapter getListAdapter(List<PublishingListBean> itemBeans) {
        adapter = new PublishingListAdapter(getActivity(), itemBeans);
        return adapter;
    }

    @Override
    protected void onItemClick(PublishingListBean publishingListBean, int positon, View view) {
        if (publishingListBean != null) {
            DetailActivity_.intent(getActivity()).type(DetailActivity.SNATCH_DETAIL).id(publishingListBean.getId()).start();
        }
    }


    @Override
    protected View getListEmptyView() {
        View view;
        // The network check runs once, when the empty view is built, and the chosen layout stays
        // until the view is built again.
        if(AppUtils.isNetWorkAvailable()){
            view=LayoutInflater.from(getContext()).inflate(R.layout.layout_nodata_text,null);
            TextView text=(TextView)view.findViewById(R.id.text_no_data);
            text.setText("敬请期待");
        }else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_network, null);
            TextView loadAgain= (TextView) view.findViewById(R.id.load_again);
            loadAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries the same currentPage.
                    startRequest();
                }
            });
        }
        return view;
    }
}

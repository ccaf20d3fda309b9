/*
 * Shows a paged list of winning records fetched from the server ten rows per page, optionally
 * filtered by the hid argument. hid also decides where a tapped row leads: when above zero, to the
 * snatch detail by shopid; otherwise, to the lottery detail by oid. An empty result shows a layout
 * whose button opens the home tab. The list is requested again each time the fragment starts after
 * its first start.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.LotteryRecordListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.LotteryRecordListBean;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.ListFragment;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * 中奖纪录
 */
@EFragment
public class LotteryRecordListFragment extends ListFragment<LotteryRecordListBean> {

    @FragmentArg
    int hid;
    /**
     * True until the first onStart finishes, so that first start adds no request of its own.
     */
    private boolean isFirst = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void startRequest() {
        // page comes from currentPage and rows is fixed at 10; hid is sent only when it is
        // positive, so 0 or a negative value means no filter.
        PostFormBuilder builder = RequestUtils.getFormPost()
                .url(API.QUERY_WINNING_URL)
                .tag(this)
                .addParams("page", String.valueOf(currentPage))
                .addParams("rows", "10");
        if (hid > 0) {
            builder.addParams("hid", String.valueOf(hid));
        }
        builder.build()
                .execute(new BasePageCallback<List<LotteryRecordListBean>>(new TypeToken<BasePageBean<List<LotteryRecordListBean>>>() {
                }) {

                    @Override
                    public void onDataResponse(List<LotteryRecordListBean> data, int current, int total,
                                               int records) {
                        onLoadingComplete();
                        // Passes the fragment's own currentPage, with the total and record counts,
                        // to handleResult; a failure shows the empty state instead.
                        handleResult(data, currentPage, total, records);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        onLoadingEmpty();
                    }
                });
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<LotteryRecordListBean> itemBeans) {
        // The adapter also receives hid, the same value that filters the request.
        return new LotteryRecordListAdapter(getContext(), itemBeans, hid);
    }

    @Override
    protected void onItemClick(LotteryRecordListBean rowsEntity, int position, View view) {
        super.onItemClick(rowsEntity, position, view);
        if (rowsEntity != null) {
            if (hid > 0) {
                DetailActivity_.intent(getActivity()).type(DetailActivity.SNATCH_DETAIL).id(rowsEntity.getShopid()).start();
            } else {
                int oid = rowsEntity.getOid();
                LotteryDetailActivity_.intent(getContext()).oid(String.valueOf(oid)).start();
            }
        }
    }

    //没有数据时的提示
    @Override
    protected View getListEmptyView() {
        // Inflated without a parent view; the button opens MainActivity on its home tab.
        RelativeLayout layoutNoData = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_nodata_record, null);
        Button btnGoSnatch = (Button) layoutNoData.findViewById(R.id.btn_go_snatch);
        btnGoSnatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_.intent(getContext()).pos(MainActivity.MAIN_HOME).start();
            }
        });
        return layoutNoData;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped on the first start; each later start, for example on returning from a detail
        // screen, requests currentPage again.
        if (!isFirst) {
            startRequest();
        }
        isFirst = false;
    }
}

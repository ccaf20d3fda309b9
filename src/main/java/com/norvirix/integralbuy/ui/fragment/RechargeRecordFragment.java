/*
 * Shows the user's recharge records as a paged list of 10 rows per request. It reloads on every
 * onStart after the first. When there are no records, the empty view offers a button that opens
 * the recharge screen and then asks AppManager to finish the hosting activity.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.RechargeRecordListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.RechargeRecordBean;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.ui.base.ListFragment;
import com.norvirix.integralbuy.utils.AppManager;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * 充值记录
 */
@EFragment
public class RechargeRecordFragment extends ListFragment<RechargeRecordBean> {

    /**
     * The first onStart skips the reload; every later start calls startRequest for the current
     * page.
     */
    private boolean isFirst=true;

    @Override
    public void onStart() {
        super.onStart();
        if(!isFirst){
            startRequest();
        }
        isFirst=false;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void startRequest() {
        // The request is tagged with the fragment itself and asks for 10 rows of currentPage; for
        // example, page 2 sends page=2 and rows=10.
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.QUERY_RECHARGE_RECORD_URL)
                .addParams("page", String.valueOf(currentPage))
                .addParams("rows", String.valueOf(10))
                .build()
                .execute(new BasePageCallback<List<RechargeRecordBean>>(new TypeToken<BasePageBean<List<RechargeRecordBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<RechargeRecordBean> data, int current, int total, int records) {
                        onLoadingComplete();
                        // Passes the currentPage field, not the server's current value.
                        handleResult(data,currentPage,total,records);
                    }
                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // Any failure shows the empty state, and that state is built by
                        // getListEmptyView.
                        onLoadingEmpty();
                    }
                });
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<RechargeRecordBean> itemBeans) {
        return new RechargeRecordListAdapter(getContext(),itemBeans);
    }

    @Override
    protected View getListEmptyView() {
        // The layout's root must be a RelativeLayout, or this cast throws.
        RelativeLayout layoutNoData= (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_nodata_record,null);
        TextView tvNowinningrecord = (TextView) layoutNoData.findViewById(R.id.tv_nowinningrecord);
        Button btnGoSnatch= (Button) layoutNoData.findViewById(R.id.btn_go_snatch);
        btnGoSnatch.setText("立即充值");
        btnGoSnatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge screen is started before AppManager is asked to finish the activity
                // hosting this list.
                RechargeActivity_.intent(getContext()).start();
                AppManager.getInstance().finish(getActivity());
            }
        });
        tvNowinningrecord.setText("您没有充值记录~");
        return layoutNoData;
    }
}

/*
 * Shows a paged list of earlier results for one item, identified by an int sid. newInstance stores
 * sid in the fragment arguments, and onCreate reads it back. startRequest posts sid together with
 * the page number and passes each page to handleResult. Tapping a row opens the detail screen for
 * that row's id, and an empty list shows a fixed text.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.PassResultAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.PassResultBean;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.base.ListFragment;

import java.util.List;

/**
 * 往期揭晓
 */
public class PassResultFragment extends ListFragment<PassResultBean> {

    /**
     * Putting sid in the arguments bundle keeps it available when Android recreates the fragment.
     * A fragment created with the bare constructor has no sid.
     */
    public static  PassResultFragment newInstance(int sid){
        Bundle data=new Bundle();
        data.putInt("sid",sid);
        PassResultFragment fragment=new PassResultFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Stays 0 when no arguments were set, and 0 is then what startRequest sends as sid.
     */
    private int sid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data=getArguments();
        if(data!=null){
            sid=data.getInt("sid");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void startRequest() {
        // Asks for 10 rows of page currentPage; handleResult gets the local currentPage.
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.PASS_RESULT_URL)
                .addParams("sid", String.valueOf(sid))
                .addParams("page", String.valueOf(currentPage))
                .addParams("rows", "10")
                .build()
                .execute(new BasePageCallback<List<PassResultBean>>(new TypeToken<BasePageBean<List<PassResultBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<PassResultBean> data, int current, int total, int records) {
                        onLoadingComplete();
                        // The data is handed straight to handleResult without accumulating, and
                        // the server's current value is not used.
                        handleResult(data,currentPage,total,records);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // Any failure code switches the list to its empty state.
                        onLoadingEmpty();
                    }
                });
    }

    @Override
    protected void onItemClick(PassResultBean passResultBean, int position, View view) {
        super.onItemClick(passResultBean, position, view);
        if (passResultBean != null) {
            // Opens the detail screen as SNATCH_DETAIL with the tapped row's id; a null row does
            // nothing.
            DetailActivity_.intent(getContext()).type(DetailActivity.SNATCH_DETAIL).id(passResultBean.getId()).start();
        }
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<PassResultBean> itemBeans) {
        return new PassResultAdapter(getActivity(), itemBeans);
    }

    @Override
    protected View getListEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_nodata_text, null);
        TextView textNodata = (TextView) view.findViewById(R.id.text_no_data);
        textNodata.setText("该商品本期为第一期，暂无往期揭晓！");
        return view;
    }
}

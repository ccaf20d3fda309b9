/*
 * Shows a paged list of the user's snatch records, fetched from the server and filtered by the
 * type argument and, when positive, by hid. The ListFragment base drives loading through
 * startRequest and getListAdapter, and each response is passed to handleResult with its page
 * counters. Every onStart after the first sends a new request, so the list reloads when the screen
 * returns to the foreground. onPause stops the adapter's timer task. Tapping a row opens the
 * detail screen for that record's shop id, and an empty result shows a no-record view whose button
 * leads to the home tab.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.SnatchRecordAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.ListFragment;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class SnatchRecordListFragment extends ListFragment<SnatchRecordListBean> {

    /**
     * Kept so onPause can stop its timer task; it stays null until the base first asks for a list
     * adapter.
     */
    private SnatchRecordAdapter adapter;
    /**
     * Cleared after the first onStart, so that start sends no request from here, while each later
     * start, such as coming back from the detail screen, reloads.
     */
    private boolean isFirst = true;
    /**
     * Sent as the "type" form field on every request.
     */
    @FragmentArg
    int type;
    /**
     * Sent only when positive, so the default 0 from a missing argument queries all records; it is
     * also handed to the adapter.
     */
    @FragmentArg
    int hid;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }


    @Override
    public void onPause() {
        super.onPause();
        // The adapter is null if paused before the first list was built.
        if (adapter != null) {
            adapter.setStopTimeTask();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirst) {
            startRequest();
        }
        isFirst = false;
    }

    @Override
    public void startRequest() {
        // The page number comes from the base's currentPage, and the page size is fixed at 10
        // rows.
        PostFormBuilder builder = RequestUtils.getFormPost()
                .tag(this)
                .url(API.QUERY_SNATCH_RECORD_URL)
                .addParams("page", String.valueOf(currentPage))
                .addParams("rows", String.valueOf(10))
                .addParams("type", String.valueOf(type));
        if (hid > 0)
            builder.addParams("hid", String.valueOf(hid));
        // The anonymous TypeToken keeps the full generic type of the paged envelope, so Gson can
        // parse the list of beans inside it.
        builder.build().execute(new BasePageCallback<List<SnatchRecordListBean>>(new TypeToken<BasePageBean<List<SnatchRecordListBean>>>() {
        }) {
            @Override
            public void onDataResponse(List<SnatchRecordListBean> data, int current, int total, int records) {
                // The loading state ends before the rows are merged, whatever the page holds.
                onLoadingComplete();
                handleResult(data, current, total, records);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                // No local handling on failure; only the callback's default runs.
                super.onFail(retCode, retMsg);
            }
        });
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<SnatchRecordListBean> itemBeans) {
        // Each call replaces the stored adapter, so onPause always stops the timer of the newest
        // one.
        adapter = new SnatchRecordAdapter(getContext(), itemBeans, hid);
        return adapter;
    }

    @Override
    protected void onItemClick(SnatchRecordListBean rowsEntity, int positon, View view) {
        super.onItemClick(rowsEntity, positon, view);
        // Null rows are ignored so the shop id lookup cannot throw.
        if (rowsEntity != null)
            DetailActivity_.intent(getActivity()).type(DetailActivity.SNATCH_DETAIL).id(rowsEntity.getShopid()).start();
    }

    @Override
    protected View getListEmptyView() {
        // Inflated with no parent; the caller is left to attach the view where it is shown.
        RelativeLayout layoutNoData = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_nodata_record, null);
        ((TextView) layoutNoData.findViewById(R.id.tv_nowinningrecord))
                .setText("您暂无夺宝记录");
        Button btnGoSnatch = (Button) layoutNoData.findViewById(R.id.btn_go_snatch);
        btnGoSnatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main activity on its home tab.
                MainActivity_.intent(getContext()).pos(MainActivity.MAIN_HOME).start();
            }
        });
        return layoutNoData;
    }
}

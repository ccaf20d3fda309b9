/*
 * Lists product categories inside SortActivity and, on a tap, replaces itself in sort_container
 * with a search-result fragment filtered by that category. The adapter is built in init over the
 * shared beanList. Each onStart posts a request whose response refills that same list in place and
 * notifies the adapter. onStart also resets the host's title and hides its result count, so these
 * are restored when this fragment shows again.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.SortListAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.SortListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.SortActivity;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 商品分类fragment
 */
@EFragment(R.layout.sort_fragment)
public class SortFragment extends AsyncFragment {

    private SortListAdapter adapter;
    /**
     * Set in onCreate by casting the context, so hosting this fragment in any other activity
     * throws a ClassCastException there.
     */
    private SortActivity sortActivity;
    @ViewById
    ListView sortListView;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<SortListBean> beanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortActivity = (SortActivity) getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Title and result count are restored on each start, for example after coming back from a
        // search result.
        if (sortActivity != null){
            sortActivity.setTitle("商品分类");
            sortActivity.showSortResultNum(0,false);
        }
        // The list is requested on every start, not only the first.
        initReuest();
    }

    @AfterViews
    public void init() {
        adapter = new SortListAdapter(getContext(), beanList);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes beanList directly because the adapter shows that same list. The
                // result fragment gets the category name as text, its id as a string cid, and
                // FROM_SORT as its origin type.
                if (beanList != null)
                    FragmentUtils.replace(getFragmentManager(), R.id.sort_container,
                            SearchResultFragment_.builder()
                                    .text(beanList.get(position).getCname())
                                    .cid(String.valueOf(beanList.get(position).getCid()))
                                    .type(SearchResultFragment.FROM_SORT).build(), true);
            }
        });
    }

    //初始化请求
    private void initReuest() {
        // Tagged with the activity context rather than this fragment.
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.QUERY_SORT_LIST_URL)
                .build()
                .execute(new BaseCallback<List<SortListBean>>(new TypeToken<BaseBean<List<SortListBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<SortListBean> data, String retMsg) {
                        // A null payload leaves the previously shown categories untouched.
                        if (data != null) {
                            CollectionUtils.resetList(beanList, data);
                            adapter.notifyChanged();
                        }
                    }
                });
    }

}

/*
 * Shows a paged grid of items, either for a keyword search or for a category, chosen by the type
 * argument. That one value decides which host activity is captured in onCreate and which endpoint
 * and parameters startRequest sends. It also decides how the host header is filled in init and
 * which empty message appears. The ListFragment base supplies currentPage, handleResult and the
 * loading and empty hooks. This class supplies the request, adapter, divider and empty view.
 * Tapping an item opens its detail screen.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.SearchResultAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.SearchActivity;
import com.norvirix.integralbuy.ui.activity.SortActivity;
import com.norvirix.integralbuy.ui.base.ListFragment;
import com.norvirix.integralbuy.ui.widget.recyclerview.DividerGridItemDecoration;
import com.norvirix.integralbuy.utils.FragmentUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * 搜索结果fragment
 */
@EFragment
public class SearchResultFragment extends ListFragment<SnatchListBean> {


    /**
     * These are the accepted values for type, passed through the generated builder.
     */
    public static final int FROM_SEARCH = 1;
    public static final int FROM_SORT = 2;

    /**
     * Read in onCreate to choose the host activity, so it must be supplied through the builder.
     */
    @FragmentArg
    int type;

    @FragmentArg
    String text;

    /**
     * The category id, sent only in the FROM_SORT request.
     */
    @FragmentArg
    String cid;

    private SearchActivity searchActivity;
    private SortActivity sortActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must match the type, or the cast throws. Any other type leaves both hosts null,
        // and startRequest then sends nothing.
        if (type == FROM_SEARCH) {
            searchActivity = (SearchActivity) getContext();
        }
        if (type == FROM_SORT) {
            sortActivity = (SortActivity) getContext();
        }
    }

    @Override
    protected void onItemClick(SnatchListBean snatchListBean, int position, View view) {
        super.onItemClick(snatchListBean, position, view);
        if (snatchListBean != null) {
            // Opens the detail screen in snatch-detail mode for the tapped item's id.
            DetailActivity_.intent(getContext()).id(snatchListBean.getId()).type(DetailActivity.SNATCH_DETAIL).start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @AfterViews
    public void init() {
        // In search mode the keyword is put into the host's search box. Its delete icon is rewired
        // to go back to a fresh SearchFragment and clear the box.
        if (searchActivity != null) {
            searchActivity.setSearchView(text);
            searchActivity.getSearchView().getIvDelete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentUtils.replace(getFragmentManager(), R.id.search_container, SearchFragment_.builder().build(), true);
                    searchActivity.setSearchView("");
                }
            });
        }

        // In category mode the host title shows text.
        if (sortActivity != null) {
            sortActivity.setTitle(text);
        }

    }


    @Override
    public void startRequest() {

        // Search mode asks for page currentPage, 10 rows at a time, filtered by the key text.
        if (type == FROM_SEARCH) {
            RequestUtils.getFormPost()
                    .url(API.QUERY_HOTSEARCH_SHOP_LIST)
                    .tag(this)
                    .addParams("page", String.valueOf(currentPage))
                    .addParams("rows", "10")
                    .addParams("key", text)
                    .build()
                    .execute(new BasePageCallback<List<SnatchListBean>>(new TypeToken<BasePageBean<List<SnatchListBean>>>() {
                    }) {
                        @Override
                        public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {

                            // Loading is ended before the page is handed to the base class, which
                            // merges or replaces rows by page.
                            onLoadingComplete();
                            handleResult(data, current, total, records);
                            // The host shows the count only when there are results. For example,
                            // records 37 shows 37 hits for text.
                            if (records > 0 && searchActivity != null) {
                                searchActivity.isShowSearchNum(text, records, true);
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            // A failed request switches the list to its empty state.
                            onLoadingEmpty();
                        }
                    });
        } else if (type == FROM_SORT) {
            // Category mode asks for 10 rows per page for cid, ordered by the schedule field in
            // descending order.
            RequestUtils.getFormPost()
                    .url(API.QUERY_SORT_LIST_RESULT_URL)
                    .tag(this)
                    .addParams("page", String.valueOf(currentPage))
                    .addParams("rows", "10")
                    .addParams("sidx", "schedule")
                    .addParams("sord", "desc")
                    .addParams("cid", cid)
                    .build()
                    .execute(new BasePageCallback<List<SnatchListBean>>(new TypeToken<BasePageBean<List<SnatchListBean>>>() {
                    }) {
                        @Override
                        public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {
                            onLoadingComplete();
                            handleResult(data, current, total, records);
                            if (records > 0 && sortActivity != null) {
                                // Shows the total number of category results in the sort host when
                                // there is at least one.
                                sortActivity.showSortResultNum(records, true);
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            onLoadingEmpty();
                        }
                    });
        }
    }

    @Override
    protected View getListEmptyView() {
        // No parent is given, so the base class decides where the inflated view is attached.
        RelativeLayout layoutNoResult = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_noresult, null);
        TextView noResult = (TextView) layoutNoResult.findViewById(R.id.no_result);
        // The message names the keyword in search mode and the category text in category mode.
        if (type == FROM_SEARCH) {
            noResult.setText("抱歉，没有关键字为 " + text + " 的商品~");
        } else if (type == FROM_SORT) {
            noResult.setText("抱歉，没有分类为 " + text + " 的商品~");
        }
        return layoutNoResult;
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<SnatchListBean> itemBeans) {
        return new SearchResultAdapter(getContext(), itemBeans);
    }


    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        // A grid divider matches the grid layout SearchResultAdapter is shown with.
        return new DividerGridItemDecoration(getContext());
    }

}

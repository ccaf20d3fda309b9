/*
 * Base for paged list screens. It inflates a pull-to-refresh layout around a RecyclerView, wraps
 * the subclass's adapter with header and footer support, and starts a refresh once the activity is
 * created. A pull sets page 1 in refresh mode, and scrolling to the end moves to the next page in
 * load-more mode. Both call the subclass's startRequest, whose reply goes to handleResult.
 * handleResult replaces or appends into the shared datas list that the adapter reads, and decides
 * whether another page may load.
 */
package com.norvirix.integralbuy.ui.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.ui.widget.recyclerview.EndlessRecyclerOnScrollListener;
import com.norvirix.integralbuy.ui.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvirix.integralbuy.ui.widget.recyclerview.RecyclerViewUtils;
import com.norvirix.integralbuy.utils.CollectionUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends ImprovedFragment implements PtrLayout.PtrCallback,
        RecyclerAdapter
                .OnItemClickListener {
    /**
     * Values of loadType; handleResult uses them to choose between replacing and appending.
     */
    private static final int REFRESH_DATA = 0;
    private static final int LOAD_MORE = 1;
    protected List<T> datas = new ArrayList<>();
    /**
     * Page number counted from 1: it is set to 1 on refresh and increased before each load-more
     * request.
     */
    protected int currentPage;
    private PtrLayout baseListPtr;
    private RecyclerView baseRecyclerView;
    private ViewGroup rootView;
    private RecyclerAdapter recyclerAdapter;
    private int loadType = 0;
    /**
     * Starts false and is set only by handleResult, so load-more stays off until the first page
     * arrives and is blocked again while a page is in flight.
     */
    private boolean canLoadMore = false;
    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.base_list_fragment, container, false);
        baseListPtr = (PtrLayout) rootView.findViewById(R.id.base_list_ptr);
        baseRecyclerView = (RecyclerView) rootView.findViewById(R.id.base_list_view);
        // The views are kept for onActivityCreated, where setContentView hands rootView to the
        // parent class; the view returned here is the parent's.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        // The content stays hidden until onLoadingComplete or onLoadingEmpty shows it.
        setContentShown(false);
        init();
    }

    private void init() {
        // The list is set up first so the adapter exists when autoRefresh triggers the first
        // request.
        initListView();
        initListPtr();
    }

    private void initListPtr() {
        baseListPtr.disableWhenHorizontalMove(true);
        baseListPtr.setContentView(baseRecyclerView);
        baseListPtr.setPtrCallback(this);
        baseListPtr.autoRefresh(true);
    }

    private void initListView() {
        RecyclerView.ItemDecoration divider = getDivider();
        if (divider != null) {
            baseRecyclerView.addItemDecoration(divider);
        }
        RecyclerView.LayoutManager layoutManager = getLayout();
        if (layoutManager != null) {
            baseRecyclerView.setLayoutManager(layoutManager);
        }

        // The adapter gets the same datas list, so reset and append changes appear after
        // notifyDataSetChanged.
        recyclerAdapter = getListAdapter(datas);
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(recyclerAdapter);
        baseRecyclerView.setAdapter(headerFooterAdapter);
        View view = setHeaderView();
        if (view != null) {
            RecyclerViewUtils.setHeaderView(baseRecyclerView, view);
        }
        recyclerAdapter.setItemClickListener(this);
        baseRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // The flag is cleared before the request, so repeated scroll-end events cannot
                // fetch the same page twice.
                if (canLoadMore) {
                    canLoadMore = false;
                    loadType = LOAD_MORE;
                    currentPage++;
                    startRequest();
                }
            }
        });
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        currentPage = 1;
        loadType = REFRESH_DATA;
        startRequest();
    }

    abstract public void startRequest();

    protected void handleResult(List<T> newItems, int current, int total, int records) {
        if (loadType == REFRESH_DATA) {
            resetItems(newItems);
        } else if (loadType == LOAD_MORE) {
            appendItems(newItems);
        }
        // total is compared with the page just loaded: with total 3, page 2 leaves loading more
        // open, while page 3 closes it.
        canLoadMore = total > currentPage;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        headerFooterAdapter.notifyDataSetChanged();
        // A list that is still empty after a reply switches to the empty view.
        if (datas == null || datas.isEmpty()) {
            onLoadingEmpty();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes datas directly; null entries, such as GridFragment's padding, produce
        // no click.
        T t = datas.get(position);
        if (t != null)
            onItemClick(t, position, view);
    }

    protected void onItemClick(T t, int position, View view) {
    }

    protected abstract RecyclerView.LayoutManager getLayout();

    protected abstract RecyclerAdapter getListAdapter(List<T> datas);

    public void setRecyclerBackgroundColor(int color){
        baseRecyclerView.setBackgroundColor(color);
    }

    /**
     * Ends the pull animation if the layout exists, and shows the content instead of the empty
     * view.
     */
    public void onLoadingComplete() {
        if (baseListPtr != null) {
            baseListPtr.refreshComplete();
        }
        setContentShown(true);
        setContentEmpty(false);
    }

    public void onLoadingEmpty() {
        setContentShown(true);
        setContentEmpty(true);
    }

    protected RecyclerView.ItemDecoration getDivider() {
        return null;
    }

    protected View getListEmptyView() {
        return null;
    }

    @Override
    public View getEmptyView() {
        return getListEmptyView();
    }

    public View setHeaderView() {
        return null;
    }

    protected void resetItems(List<T> newItems) {
        CollectionUtils.resetList(datas, newItems);
    }

    protected void appendItems(List<T> newItems) {
        CollectionUtils.appendList(datas, newItems);
    }
}

/*
 * Shows a paged list of share entries. On page 1 it first fetches a list from the make-share
 * endpoint, then appends the first page from the share-list endpoint and passes the combined list
 * to handleResult. Later pages skip the first request and start from an empty list. The beanList
 * field carries items from one request to the next. When there is nothing to show, getEmptyView
 * builds a view with a button back to the home tab and a horizontal guess-like row, which a
 * separate request fills through snatchListBeen.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.GuessLikeAdapter;
import com.norvirix.integralbuy.adapter.MyShareListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.ProductListModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderDetailActivity_;
import com.norvirix.integralbuy.ui.base.ListFragment;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.view.widget.HorizontalView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * 所有晒单
 */
@EFragment
public class MyShareFragment extends ListFragment<MyMakeShareBean> {

    private MyShareListAdapter adapter;
    /**
     * Replaced with a new list at the start of each load. The page-1 chain adds to this one
     * instance, so make-share items come first and share-list items follow.
     */
    private List<MyMakeShareBean> beanList;
    /**
     * Backing list handed to GuessLikeAdapter. guessLikeRequest fills it in place, so the adapter
     * shows new items once notifyDataChanged runs.
     */
    private List<SnatchListBean> snatchListBeen=new ArrayList<>();

    private GuessLikeAdapter guessLikeAdapter;

    /**
     * Makes the first onStart skip startRequest. Every later start, such as coming back from
     * another screen, reloads the current page.
     */
    private boolean isFirst = true;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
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
        // For example, currentPage 1 sends both requests in sequence, while currentPage 2 sends
        // only the share-list request with page=2.
        if (currentPage == 1) {
            makeShareRequest();
        } else {
            beanList = new ArrayList<>();
            shareOrderRequest(beanList);
        }
    }

    /**
     * On failure or a success with null data the share list is still requested with the empty
     * list, so page 1 can show shared entries alone.
     */
    private void makeShareRequest() {
        // A fresh list keeps a reload from carrying over items from the previous load.
        beanList = new ArrayList<>();
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.QUERY_MAKE_SHARE_URL)
                .build()
                .execute(new BaseCallback<List<MyMakeShareBean>>(new TypeToken<BaseBean<List<MyMakeShareBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<MyMakeShareBean> data, String retMsg) {
                        // onLoadingComplete runs here and again when the share-list response
                        // arrives.
                        onLoadingComplete();
                        if (data != null) {
                            beanList.addAll(data);
                        }
                        // The share-list request starts only after this response, which fixes the
                        // order of items in beanList.
                        shareOrderRequest(beanList);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // The empty state is shown first; if the following share-list request
                        // succeeds, its onLoadingComplete and handleResult replace it.
                        onLoadingEmpty();
                        shareOrderRequest(beanList);
                    }
                });
    }


    /**
     * The parameter shadows the field, and items are added to whichever list is passed in. Each
     * call asks for 10 rows of currentPage, so page 3 sends page=3 and rows=10.
     */
    private void shareOrderRequest(final List<MyMakeShareBean> beanList) {
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.QUERY_SHARE_LIST_URL)
                .addParams("page", String.valueOf(currentPage))
                .addParams("rows", String.valueOf(10))
                .build()
                .execute(new BasePageCallback<List<MyMakeShareBean>>(
                        new TypeToken<BasePageBean<List<MyMakeShareBean>>>() {
                        }) {
                    @Override
                    public void onDataResponse(List<MyMakeShareBean> data, int current, int total, int records) {
                        onLoadingComplete();
                        beanList.addAll(data);
                        // On page 1, the list passed here holds the make-share items plus up to 10
                        // share items, while total and records come only from the share-list
                        // response. The page number is the currentPage field, not current from the
                        // response.
                        handleResult(beanList, currentPage, total, records);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        onLoadingEmpty();
                    }
                });
    }


    @Override
    protected void onItemClick(MyMakeShareBean bean, int position, View view) {
        super.onItemClick(bean, position, view);
        if (bean != null) {
            // Only entries with showtime above 0 open the detail screen; others get only the base
            // class click handling.
            if (bean.getShowtime() > 0) {
                // The entry's sid is what the detail screen receives as its id.
                ShareOrderDetailActivity_.intent(this).id(bean.getSid()).start();
            }
        }
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<MyMakeShareBean> itemBeans) {
        adapter = new MyShareListAdapter(getContext(), itemBeans);
        return adapter;
    }

    @Override
    public View getEmptyView() {
        // The layout's root must be a LinearLayout, or this cast throws. It is inflated with no
        // parent.
        LinearLayout layoutNoData= (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_redpacket_nodata,null);
        TextView textViewNoData = (TextView) layoutNoData.findViewById(R.id.text_noadata);
        Button btnGoSnatch= (Button) layoutNoData.findViewById(R.id.btn_go_snatch);
        HorizontalView redpacketGuessLike= (HorizontalView) layoutNoData.findViewById(R.id.redpacket_guess_like);
        textViewNoData.setText("暂无晒单记录");
        btnGoSnatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往拿取(首页第一个Fragment)
                MainActivity_.intent(getContext()).pos(MainActivity.MAIN_HOME).start();
            }
        });
        //猜你喜欢
        guessLikeRequest();
        // Each call to getEmptyView creates a new adapter and sends another guess-like request.
        // All of these append to the same snatchListBeen. The response callback uses
        // guessLikeAdapter, so the field must be assigned before the response is handled.
        guessLikeAdapter=new GuessLikeAdapter(getActivity(),snatchListBeen);
        redpacketGuessLike.canScroll(false);
        redpacketGuessLike.setAdapter(guessLikeAdapter);
        redpacketGuessLike.setOnItemClickListener(new HorizontalView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes snatchListBeen, the same list the adapter displays.
                if(snatchListBeen!=null){
                    //跳转详情(拿取)
                    DetailActivity_.intent(getContext()).type(DetailActivity.SNATCH_DETAIL).id(snatchListBeen.get(position).getId()).start();
                }
            }
        });
        return layoutNoData;
    }

    /**
     * 猜你喜欢数据
     */
    private void guessLikeRequest() {
        // Requests page 1 with 10 rows, passing "schedule" and "desc" as the last two query
        // arguments. No onFail is overridden, so failures get only BasePageCallback's default
        // handling.
        ProductListModel.snatchList(this, 1, 10, "schedule", "desc", new BasePageCallback<List<SnatchListBean>>(new TypeToken<BasePageBean<List<SnatchListBean>>>() {
        }) {
            @Override
            public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {
                // Appends rather than replaces, so repeated requests add to what is already there.
                CollectionUtils.appendList(snatchListBeen,data);
                guessLikeAdapter.notifyDataChanged();
            }
        });
    }

}

/*
 * Shows a paged list of red-packet vouchers of one kind, chosen by the type argument, fetched by
 * form POST and rendered through RedPacketListAdapter. The inherited ListFragment calls
 * startRequest and getListAdapter, and results go back to it through handleResult, or through
 * onLoadingEmpty on failure. For an empty list, getListEmptyView builds a no-data layout: its
 * message depends on type, one button returns to the home tab, and a horizontal strip shows snatch
 * items filled by a second request through ProductListModel.snatchList.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.GuessLikeAdapter;
import com.norvirix.integralbuy.adapter.RedPacketListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.ProductListModel;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.model.bean.VoucherListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.ListFragment;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.view.widget.HorizontalView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class VoucherListFragment extends ListFragment<VoucherListBean> {
    /**
     * These values are sent as the type parameter, and the empty view compares only against
     * TYPE_CAN_USE.
     */
    public static final int TYPE_CAN_USE = 0;
    public static final int TYPE_OUT_OF_DATE = 1;
    /**
     * This injected argument picks both the server-side list and the empty-view text.
     */
    @FragmentArg
    int type;
    private GuessLikeAdapter guessLikeAdapter;
    /**
     * The backing list is shared with guessLikeAdapter, and the snatch callback appends to it in
     * place, so the adapter shows new items without being rebuilt.
     */
    private List<SnatchListBean> snatchListBeen = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again it reloads, using whatever the inherited
        // currentPage holds at that moment.
        if (!hidden) {
            startRequest();
        }
    }

    @Override
    public void startRequest() {
        // Pages are fixed at ten rows each, and the page number comes from the inherited
        // currentPage field.
        RequestUtils.getFormPost().tag(this).url(API.QUERY_REDPACKET_URL)
                .addParams("type", String.valueOf(type))
                .addParams("page", String.valueOf(currentPage))
                .addParams("rows", "10")
                .build()
                .execute(new BasePageCallback<List<VoucherListBean>>(new TypeToken<BasePageBean<List<VoucherListBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<VoucherListBean> data, int current, int total, int records) {
                        // The loading state is cleared first, then handleResult gets the inherited
                        // currentPage together with the server's total and records counts.
                        onLoadingComplete();
                        handleResult(data, currentPage, total, records);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // After the base callback's own failure handling, the list is switched to
                        // its empty state.
                        onLoadingEmpty();
                    }
                });
    }

    @Override
    protected RecyclerAdapter getListAdapter(List<VoucherListBean> itemBeans) {
        return new RedPacketListAdapter(getContext(), itemBeans);
    }

    @Override
    protected View getListEmptyView() {
        // The layout is inflated with no parent, so the caller decides where it is attached.
        LinearLayout layoutNoData = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_redpacket_nodata, null);
        TextView textViewNoData = (TextView) layoutNoData.findViewById(R.id.text_noadata);
        Button btnGoSnatch = (Button) layoutNoData.findViewById(R.id.btn_go_snatch);
        HorizontalView redpacketGuessLike = (HorizontalView) layoutNoData.findViewById(R.id.redpacket_guess_like);
        // Only TYPE_CAN_USE gets the "no usable packets" text, and every other type value,
        // including TYPE_OUT_OF_DATE, gets the "used/expired" text.
        if (type == TYPE_CAN_USE) {
            textViewNoData.setText("您没有可使用红包");
        } else {
            textViewNoData.setText("您没有已使用/过期红包");
        }
        btnGoSnatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens MainActivity positioned on its home tab.
                MainActivity_.intent(VoucherListFragment.this.getContext()).pos(MainActivity.MAIN_HOME).start();
            }
        });
        // This starts filling snatchListBeen. The adapter built next wraps that same list, and the
        // request's callback notifies the adapter when items arrive.
        guessLikeRequest();
        guessLikeAdapter = new GuessLikeAdapter(getActivity(), snatchListBeen);
        redpacketGuessLike.canScroll(false);
        redpacketGuessLike.setAdapter(guessLikeAdapter);
        redpacketGuessLike.setOnItemClickListener(new HorizontalView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes snatchListBeen, the list the strip displays, so the tapped
                // item's id opens its snatch detail.
                if (snatchListBeen != null) {
                    DetailActivity_.intent(VoucherListFragment.this.getContext()).type(DetailActivity.SNATCH_DETAIL).id(snatchListBeen.get(position).getId()).start();
                }
            }
        });
        return layoutNoData;
    }

    /**
     * This fetches snatch items with the arguments 1, 10, "schedule" and "desc" and appends every
     * returned item to snatchListBeen. Nothing here clears the list, so each call adds to what it
     * already holds, and failures get only BasePageCallback's default handling.
     */
    private void guessLikeRequest() {
        ProductListModel.snatchList(this, 1, 10, "schedule", "desc",
                new BasePageCallback<List<SnatchListBean>>(new TypeToken<BasePageBean<List<SnatchListBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {
                        CollectionUtils.appendList(snatchListBeen, data);
                        guessLikeAdapter.notifyDataChanged();
                    }
                });
    }
}

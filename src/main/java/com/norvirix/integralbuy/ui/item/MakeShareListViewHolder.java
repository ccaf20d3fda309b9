/*
 * Shows one item in a list of share posts: cover, name, period, and a button that opens
 * MakeShareHintActivity_ with the bound bean. On each bind, updateView also recounts the whole
 * list passed to the constructor to decide which of two dividers to show.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.ui.activity.MakeShareHintActivity_;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.FrescoHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 晒单列表
 */
@EViewGroup(R.layout.make_share_list_item)
public class MakeShareListViewHolder extends ViewHolder<MyMakeShareBean> {

    @ViewById
    SimpleDraweeView msIcon;
    @ViewById
    TextView msTitle;
    @ViewById
    TextView msPeriods;
    @ViewById
    TextView toMakeShare;
    @ViewById
    View makeShareListDivider;
    @ViewById
    View makeShareListDivider1;

    /**
     * The whole list given at construction; updateView rescans it on every bind.
     */
    private List<MyMakeShareBean> datas;

    private int count = 0;

    public MakeShareListViewHolder(Context context, List<MyMakeShareBean> datas) {
        super(context);
        this.datas = datas;
    }

    /**
     * The bean last passed to updateView. toMakeShare sends it on, so it is null if the button is
     * clicked before any bind.
     */
    private MyMakeShareBean data;

    @AfterViews
    public void init() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void updateView(MyMakeShareBean bean, int position) {
        if (bean != null) {
            data = bean;
            FrescoHelper.load(msIcon, bean.getCover());
            msTitle.setText(bean.getShopname());
            // Html.fromHtml renders the period number after its label in the color ff6666.
            msPeriods.setText(Html.fromHtml("期号：<font color='#ff6666'>" + bean.getShopperiods()));

            // count is the number of non-null beans with showtime above zero, e.g. showtimes 5, 0,
            // 3 give 2.
            count = 0;
            for (int i = 0; i < datas.size(); i++) {
                MyMakeShareBean mBean = datas.get(i);
                if (mBean != null && mBean.getShowtime() > 0) {
                    ++count;
                }
            }

            // Only the row whose position equals count minus one shows makeShareListDivider; every
            // other row shows makeShareListDivider1. With count 2, position 1 gets the first
            // divider and positions 0 and 2 get the second; with count 0, no position matches.
            if (position == count - 1) {
                makeShareListDivider.setVisibility(VISIBLE);
                makeShareListDivider1.setVisibility(GONE);
            } else {
                makeShareListDivider1.setVisibility(VISIBLE);
                makeShareListDivider.setVisibility(GONE);
            }
        }
    }

    @Click
    public void toMakeShare() {
        //点击晒单，进入跳转页面
        MakeShareHintActivity_.intent(getContext()).data(data).start();
    }
}

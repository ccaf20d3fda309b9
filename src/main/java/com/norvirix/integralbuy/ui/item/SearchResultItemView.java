/*
 * Binds one search hit: cover image, title, and the draw progress shown both as percentage text
 * and on a progress bar. The row position is stored as the tag of the add button. The shared
 * callback from HolderView receives that button on click and can read which row was tapped from
 * the tag.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.view.HolderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.search_result_item_view)
public class SearchResultItemView extends HolderView<SnatchListBean> {
    @ViewById
    SimpleDraweeView srIcon;
    @ViewById
    TextView srTitle;
    @ViewById
    TextView srAdd;
    @ViewById
    TextView srRate;
    @ViewById
    ProgressBar srProgress;

    public SearchResultItemView(Context context) {
        super(context);
    }

    @AfterViews
    public void init() {
        setBackgroundColor(Color.WHITE);
    }

    public void updateView(SnatchListBean bean, int position) {
        FrescoHelper.load(srIcon, bean.getCover());
        srTitle.setText(bean.getTitle());
        int rate = 0;
        // Integer percentage of joined over total members, kept at least 1 once anyone has joined.
        // For example, 1 of 500 gives 100/500 = 0, which is raised to 1, and 250 of 500 gives 50.
        // With nobody joined, the rate stays 0.
        if (bean.getJoinedmember() > 0) {
            rate = Math.max(1, (bean.getJoinedmember() * 100) / bean.getTotalmember());
        }
        srRate.setText("开奖进度" + rate + "%");
        srProgress.setProgress(rate);
        // The tag must be set on each bind because rows can be reused for other positions.
        srAdd.setTag(position);
    }

    @Click
    public void srAdd(View v) {
        // Clicks are ignored until a callback is set.
        if (callback != null) {
            callback.onClick(v);
        }
    }
}

/*
 * Binds one item in the main snatch list: cover, title and draw progress as text and as a bar. The
 * one-argument inflateData fills the content. The two-argument form also tags the add button with
 * the row position so the shared callback knows which row was tapped. hide and show swap between
 * the content and a placeholder image, using INVISIBLE so the row keeps its size.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

@EViewGroup(R.layout.snatch_fragment_list_item)
public class SnatchListViewHolder extends HolderView<SnatchListBean> {
    @ViewById
    SimpleDraweeView snatchListItemIcon;
    @ViewById
    TextView snatchListItemTitle;
    @ViewById
    TextView snatchListItemRate;
    @ViewById
    ProgressBar snatchListItemProgress;
    @ViewById
    TextView snatchListItemAdd;
    @ViewById
    ImageView snatchItemPlace;
    @ViewById
    RelativeLayout snatchRootView;

    public SnatchListViewHolder(Context context) {
        super(context);
    }

    @Override
    public void inflateData(SnatchListBean entity) {
        FrescoHelper.load(snatchListItemIcon, entity.getCover());
        snatchListItemTitle.setText(entity.getTitle());
        int rate = 0;
        if (entity.getJoinedmember() > 0) {
            // Integer percentage of joined over total, at least 1 once anyone has joined. For
            // example, 3 of 1000 gives 300/1000 = 0, which becomes 1, and 600 of 1000 gives 60.
            rate = Math.max(1, (entity.getJoinedmember() * 100) / entity.getTotalmember());
        }
        snatchListItemRate.setText("开奖进度" + rate + "%");
        snatchListItemProgress.setProgress(rate);
    }

    public void inflateData(SnatchListBean entity, int position) {
        inflateData(entity);
        snatchListItemAdd.setTag(position);
    }

    /**
     * The null checks let hide and show be called before the views are bound.
     */
    public void hide() {
        if (snatchRootView != null) {
            snatchRootView.setVisibility(INVISIBLE);
        }

        if (snatchItemPlace != null) {
            snatchItemPlace.setVisibility(VISIBLE);
        }
    }

    @Override
    public void show() {
        if (snatchRootView != null) {
            snatchRootView.setVisibility(VISIBLE);
        }

        if (snatchItemPlace != null) {
            snatchItemPlace.setVisibility(INVISIBLE);
        }
    }

    @AfterViews
    public void init() {
        setBackgroundColor(Color.WHITE);
    }

    @Click
    public void snatchListItemAdd(View view) {
        // Taps do nothing while no callback is set.
        if (callback != null) {
            callback.onClick(view);
        }
    }
}

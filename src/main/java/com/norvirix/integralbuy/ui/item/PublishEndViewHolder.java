/*
 * Shows one finished draw as a white list item. updateView fills the cover, title, publish time
 * and period number, then fills the winner's nickname, buy count and winning code from the JSON
 * string in wuser. init runs once after the views are bound and keeps the winner block visible.
 * hide and show swap the content row and a background image without touching the bound data. Both
 * hide and show skip whichever of those two views the layout lacks.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.PublishingListBean;
import com.norvirix.integralbuy.network.model.bean.WUser;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.announce_item_end)
public class PublishEndViewHolder extends ViewHolder<PublishingListBean> {

    @ViewById
    LinearLayout rootview;
    /**
     * Background image that hide shows in place of rootview. It may be absent from the layout, so
     * hide and show null-check it.
     */
    @ViewById
    ImageView bgAnn;

    /**
     * 图片
     */
    @ViewById
    SimpleDraweeView announceCover;
    /**
     * 标题
     */
    @ViewById
    TextView announceTitle;
    /**
     * 期号
     */
    @ViewById
    TextView tvQihao;
    /**
     * 期数
     */
    @ViewById
    TextView tvAnnouncePeriods;

    /**
     * 获胜用户
     */
    @ViewById
    TextView tvWinUsername;
    /**
     * 参与人次
     */
    @ViewById
    TextView tvJoinnumber;
    /**
     * 中奖号码
     */
    @ViewById
    TextView tvWinNumber;

    /**
     * 发布时间
     */
    @ViewById
    TextView tvPublishtime;

    /**
     * 获奖用户布局
     */
    @ViewById
    LinearLayout layoutWinUser;

    public PublishEndViewHolder(Context context) {
        super(context);
    }

    @Override
    public void updateView(PublishingListBean data, int position) {
        // A null bean changes nothing, so a reused item keeps the text from its previous binding.
        if (data != null) {
            FrescoHelper.load(announceCover, data.getCover());
            announceTitle.setText(data.getTitle());
            // publishtime arrives as a string and is read as a long for DateUtils. Long.parseLong
            // throws NumberFormatException if the string is not a decimal long.
            tvPublishtime.setText(DateUtils.formPreciseDateS(Long.parseLong(data.getPublishtime())));
            tvAnnouncePeriods.setText(String.valueOf(data.getPeriods()));
            // wuser holds a JSON string that is parsed into WUser. When it is null, the winner
            // fields are emptied.
            if (data.getWuser() != null) {
                Gson gson = new Gson();
                WUser wuser = gson.fromJson(data.getWuser(), WUser.class);
                tvWinUsername.setText(wuser.getNickname());
                tvJoinnumber.setText(String.valueOf(wuser.getBuycount()));
                tvWinNumber.setText(wuser.getBingocode());
            } else {
                tvWinUsername.setText("");
                tvJoinnumber.setText("");
                tvWinNumber.setText("");
            }
        }
    }

    @AfterViews
    public void init() {
        setBackgroundColor(Color.WHITE);
        layoutWinUser.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps rootview's space in the layout, so the item keeps its size while the
     * background image covers it. show does not bring tvQihao back.
     */
    public void hide() {
        if (rootview != null) {
            rootview.setVisibility(INVISIBLE);
        }
        if (bgAnn != null) {
            tvQihao.setVisibility(GONE);
            bgAnn.setVisibility(VISIBLE);
        }
    }

    public void show() {
        if (rootview != null) {
            rootview.setVisibility(VISIBLE);
        }
        if (bgAnn != null) {
            bgAnn.setVisibility(INVISIBLE);
        }
    }

}

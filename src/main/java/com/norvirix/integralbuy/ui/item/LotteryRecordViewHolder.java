/*
 * Shows one record row: cover image, item name, period, total participants, code, purchase count,
 * publish time and a prize status line. The constructor stores hid. init runs once the views are
 * bound and hides the status area when hid is positive. updateView fills the views from a
 * LotteryRecordListBean and picks the status text and color from its order status string.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.LotteryRecordListBean;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.ottery_record_list_item)
public class LotteryRecordViewHolder extends ViewHolder<LotteryRecordListBean> {

    /**
     * Status strings for shipped, not shipped and signed for. updateView compares them with equals
     * on the constant, so a null status matches none of them.
     */
    private static final String ORDER_STATUS_IS_DELIVER = "已发货";
    private static final String ORDER_STATUS_NO_DELIVER = "未发货";
    private static final String ORDER_STATUS_SIGN = "已签收";


    @ViewById
    SimpleDraweeView winningrecordCover;
    @ViewById
    TextView winningShopname;
    @ViewById
    TextView winningShopperiods;
    @ViewById
    TextView winningTotalmember;
    @ViewById
    TextView winningBingocode;
    @ViewById
    TextView winningBuycount;
    @ViewById
    TextView winningPublishtime;
    @ViewById
    TextView winningState;
    @ViewById
    RelativeLayout winStateLayout;

    /**
     * A positive hid hides the status layout in init; zero or a negative value leaves it shown.
     */
    private int hid;

    public LotteryRecordViewHolder(Context context, int hid) {
        super(context);
        this.hid = hid;
    }

    @AfterViews
    public void init() {
        // This is checked only here, after the views are bound, so the visibility is set once and
        // later updateView calls never change it.
        if (hid > 0) {
            winStateLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateView(LotteryRecordListBean lotteryRecordListBean, int position) {
        if (lotteryRecordListBean != null) {
            FrescoHelper.load(winningrecordCover, lotteryRecordListBean.getCover());
            winningShopname.setText(lotteryRecordListBean.getShopname());
            winningShopperiods.setText(String.valueOf(lotteryRecordListBean.getShopperiods()));
            // A unit suffix follows the count, e.g. 120 becomes "120人次".
            winningTotalmember.setText(String.valueOf(lotteryRecordListBean.getTotalmember()) + "人次");
            winningBingocode.setText(lotteryRecordListBean.getBingocode());
            winningBuycount.setText(String.valueOf(lotteryRecordListBean.getBuycount()));
            String publishTime = lotteryRecordListBean.getPublishtime();
            // The publish time is a numeric string parsed as a long and formatted by DateUtils. A
            // null or empty value leaves the previous text in place, and non-numeric text makes
            // Long.parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(publishTime)) {
                winningPublishtime.setText(DateUtils.formPreciseDateS(Long.parseLong(publishTime)));
            }

            // 奖品状态
            String orderStatus = lotteryRecordListBean.getOrderstatus();

            // Not shipped is shown in red with one of two prompts: a waiting message once an
            // address time is present, otherwise a prompt to confirm the address.
            if (ORDER_STATUS_NO_DELIVER.equals(orderStatus)) {
                winningState.setTextColor(getResources().getColor(R.color.colorRed));
                String addressTime = lotteryRecordListBean.getAddresstime();
                if (!TextUtils.isEmpty(addressTime)) {
                    winningState.setText("等待奖品派发...");
                } else {
                    winningState.setText("请确认地址");
                }

            } else if (ORDER_STATUS_IS_DELIVER.equals(orderStatus)) {
                winningState.setText(lotteryRecordListBean.getOrderstatus());
                winningState.setTextColor(getResources().getColor(R.color.colorRed));
            } else if (ORDER_STATUS_SIGN.equals(orderStatus)) {
                winningState.setText(orderStatus);
                winningState.setTextColor(getResources().getColor(R.color.color666666));
            }
        }
    }
}

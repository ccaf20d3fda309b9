/*
 * Fills one voucher row from a VoucherListBean: cover, name, amount, spending threshold, end and
 * start dates, and a used or expired status. The shown end date is the earlier of the non-zero end
 * timestamps. That same value, in seconds, is compared with the current time to decide expiry. The
 * view fields are bound from voucher_list_item by AndroidAnnotations, so updateView needs an
 * inflated instance.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.VoucherListBean;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.voucher_list_item)
public class VoucherViewHolder extends ViewHolder<VoucherListBean> {

    @ViewById
    SimpleDraweeView voucherCover;

    @ViewById
    TextView voucherCoverPrice;

    @ViewById
    TextView voucherLimit;

    @ViewById
    TextView voucherStatus;

    @ViewById
    TextView voucherName;

    @ViewById
    TextView voucherPrice;

    @ViewById
    TextView voucherStartDate;

    @ViewById
    TextView voucherEndDate;

    public VoucherViewHolder(Context context) {
        super(context);
    }

    @Override
    public void updateView(VoucherListBean voucherListBean, int position) {
        if (voucherListBean != null) {
            FrescoHelper.load(voucherCover, voucherListBean.getCover());
            voucherName.setText(voucherListBean.getTname());
            voucherPrice.setText(voucherListBean.getTmoney() + "通币");
            voucherCoverPrice.setText(String.valueOf(voucherListBean.getTmoney()));
            // With minamount 100 and tmoney 10 the threshold text reads 满100减10, while zero or
            // below shows the store-wide text instead.
            if (voucherListBean.getMinamount() > 0) {
                voucherLimit.setText("满" + voucherListBean.getMinamount() + "减" + voucherListBean.getTmoney());
            } else {
                voucherLimit.setText("全场通用");
            }
            // Both are int seconds with 0 meaning unset, matching the currentTimeMillis / 1000
            // comparison below.
            int enddate = voucherListBean.getUserenddate();
            int enddatetmp = voucherListBean.getUseenddatetmp();
            int validityTime = 0;
            // With both dates unset, validityTime stays 0. The status and start-date branches
            // below are then skipped, and the status stays empty.
            voucherStatus.setText("");
            if (enddate == 0 && enddatetmp == 0) {
                voucherEndDate.setText("无期限");
            } else {
                if (enddate == 0 && enddatetmp != 0) {
                    voucherEndDate.setText(DateUtils.formDateS(enddatetmp));
                    validityTime = enddatetmp;
                }

                if (enddate != 0 && enddatetmp == 0) {
                    voucherEndDate.setText(DateUtils.formDateS(enddate));
                    validityTime = enddate;
                }

                // both limits set: the earlier one applies
                if (enddate != 0 && enddatetmp != 0) {
                    // Example: enddate 500 and enddatetmp 300 give validityTime 300.
                    if (enddate < enddatetmp) {
                        validityTime = enddate;
                    } else {
                        validityTime = enddatetmp;
                    }
                    voucherEndDate.setText(DateUtils.formDateS(validityTime));
                }


                // Used is checked first, so a used voucher past its end date still shows 已使用.
                if (voucherListBean.getUsetime() > 0) {
                    voucherStatus.setText("已使用");
                    voucherStatus.setTextColor(getResources().getColor(R.color.color666666));
                } else if (validityTime < (System.currentTimeMillis() / 1000)) {
                    voucherStatus.setText("已过期");
                    voucherStatus.setTextColor(getResources().getColor(R.color.color666666));
                }
                // A zero addtime hides the start date with INVISIBLE, which keeps its space in the
                // layout.
                if (voucherListBean.getAddtime() != 0) {
                    voucherStartDate.setVisibility(View.VISIBLE);
                    voucherStartDate.setText("生效日期：" + DateUtils.formDateS(voucherListBean.getAddtime()));
                } else {
                    voucherStartDate.setVisibility(View.INVISIBLE);
                }
            }

        }
    }



}

/*
 * Shows the timeline of a finished win: publish, address, shipping and receipt times. Each time is
 * a numeric string formatted with DateUtils.formPreciseDateS, and an empty value leaves its view
 * as laid out.
 */
package com.norvirix.integralbuy.ui.view.winrecordview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.LotteryDetailBean;
import com.norvirix.integralbuy.utils.DateUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.winning_detail_signin)
public class SignInView extends LinearLayout {

    @ViewById
    TextView signinPublishtime, signinAddressTime, signinDeliverTime, signinReceiptTime;

    private LotteryDetailBean data;

    public SignInView(Context context) {
        super(context);
    }

    public void inflateData(LotteryDetailBean dataEntity) {
        data = dataEntity;
        // Each time is parsed with Long.parseLong. A non-numeric value throws
        // NumberFormatException and stops the times after it from being filled.
        if (!TextUtils.isEmpty(dataEntity.getPublishtime()))
            signinPublishtime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getPublishtime())));
        if (!TextUtils.isEmpty(dataEntity.getAddresstime()))
            signinAddressTime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getAddresstime())));
        if (!TextUtils.isEmpty(dataEntity.getSendtime()))
            signinDeliverTime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getSendtime())));
        if (!TextUtils.isEmpty(dataEntity.getReceivetime()))
            signinReceiptTime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getReceivetime())));
    }
}

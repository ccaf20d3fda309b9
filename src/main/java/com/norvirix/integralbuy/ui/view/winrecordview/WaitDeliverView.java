/*
 * Shows two times from a lottery detail record, the publish time and the address confirmation
 * time, each parsed from a string as a long and formatted by DateUtils. The two TextView fields
 * are assigned by AndroidAnnotations only after the layout is inflated, so inflateData needs a
 * built, inflated instance.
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

@EViewGroup(R.layout.winning_detail_stay_deliver)
public class WaitDeliverView extends LinearLayout {
    public WaitDeliverView(Context context) {
        super(context);
    }

    @ViewById
    TextView waitDeliverPublishtime;
    @ViewById
    TextView waitDeliverConfirmAddressTime;

    /**
     * A null bean changes nothing, and a field whose time string is null or empty keeps its
     * previous text. A string that is not a whole number makes Long.parseLong throw
     * NumberFormatException.
     */
    public void inflateData(LotteryDetailBean dataEntity) {
        if (dataEntity != null) {
            if (!TextUtils.isEmpty(dataEntity.getPublishtime())) {
                waitDeliverPublishtime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getPublishtime())));
            }
            if (!TextUtils.isEmpty(dataEntity.getAddresstime())) {
                waitDeliverConfirmAddressTime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getAddresstime())));
            }
        }
    }
}

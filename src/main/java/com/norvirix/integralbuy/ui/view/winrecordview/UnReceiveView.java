/*
 * Step where the winner confirms that the prize arrived. inflateData shows the publish, address
 * and shipping times, stores the order id and attaches the click listener, so it must run before a
 * tap works. Tapping confirm posts the order id to the receipt-confirm URL. On a data response the
 * view shows the server's message as a toast and sends an empty message to the owner's Handler.
 */
package com.norvirix.integralbuy.ui.view.winrecordview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.LotteryDetailBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.XAppUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.winning_detail_confirm_receipt)
public class UnReceiveView extends LinearLayout implements View.OnClickListener {

    @ViewById
    TextView confirmReceipt, receiptPublishtime, receiptAddressTime, receiptDeliverTime;

    private Handler handler;

    /**
     * Order id taken from the last bean given to inflateData, and 0 until then; it becomes the
     * "oid" form field.
     */
    private int oid;

    public UnReceiveView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    public void inflateData(LotteryDetailBean dataEntity) {
        oid = dataEntity.getOid();
        if (!TextUtils.isEmpty(dataEntity.getPublishtime()))
            receiptPublishtime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getPublishtime())));
        if (!TextUtils.isEmpty(dataEntity.getAddresstime()))
            receiptAddressTime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getAddresstime())));
        if (!TextUtils.isEmpty(dataEntity.getSendtime()))
            receiptDeliverTime.setText(DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getSendtime())));

        // The listener is attached only here, so the button does nothing until data has been
        // loaded.
        confirmReceipt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_receipt:
                receiptRequest();
                break;
        }
    }

    private void receiptRequest() {
        // Form POST tagged with this view. The TypeToken tells BaseCallback to parse a BaseBean
        // with no payload.
        RequestUtils.getFormPost().tag(this).url(API.WINNING_RECEIPT_CONFIRM_URL).addParams("oid", String.valueOf(oid))
                .build().execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                                }) {
                                    @Override
                                    public void onDataResponse(Void data, String retMsg) {
                                        XAppUtils.Toast(retMsg);
                                        // Empty message (what = 0) to the owner's Handler, sent
                                        // after the toast.
                                        UnReceiveView.this.handler.obtainMessage().sendToTarget();
                                    }
                                }
        );
    }
}

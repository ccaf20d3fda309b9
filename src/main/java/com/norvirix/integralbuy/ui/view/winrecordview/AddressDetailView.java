/*
 * Shows who an order is going to: a name and a mobile number split from the payee string, plus the
 * full address line. The bean must not be null.
 */
package com.norvirix.integralbuy.ui.view.winrecordview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.LotteryDetailBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_address_detail)
public class AddressDetailView extends LinearLayout {
    @ViewById
    TextView addressPersonInfo, addressMobileInfo, addressDetailInfo;

    public AddressDetailView(Context context) {
        super(context);
    }

    public void inflateData(LotteryDetailBean dataEntity) {
        String consignee = dataEntity.getPayee();
        if (!TextUtils.isEmpty(consignee)) {
            // The payee is trimmed and then split on commas. For example, "A,123" gives the name A
            // and the mobile 123. With fewer than two parts, all three views keep their previous
            // text, the address included.
            String[] args = dataEntity.getPayee().trim().split(",");
            if (args.length >= 2) {
                String payeeName = args[0];
                String payeeMobile = args[1];
                addressPersonInfo.setText(payeeName);
                addressMobileInfo.setText(payeeMobile);
                addressDetailInfo.setText(dataEntity.getIaddress());
            }
        }
    }
}

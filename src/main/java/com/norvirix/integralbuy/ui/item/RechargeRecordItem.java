/*
 * Binds one recharge record row: time, amount with a 元 suffix, payment type, and a status text
 * whose wording and color depend on the status code.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.RechargeRecordBean;
import com.norvirix.integralbuy.utils.DateUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_recharge_item)
public class RechargeRecordItem extends RelativeLayout {

    @ViewById
    TextView rechargeTime;
    @ViewById
    TextView rechargeMoney;
    @ViewById
    TextView rechargePaytype;
    @ViewById
    TextView rechargeStatus;

    /**
     * Status codes compared against getStatus: 0 unpaid, 1 paid, 2 failed.
     */
    private static final int UNPAY = 0;
    private static final int PAID = 1;
    private static final int PAYFAIL = 2;

    public RechargeRecordItem(Context context) {
        super(context);
    }

    public void inflateData(RechargeRecordBean rowsEntity) {
        if (rowsEntity != null) {
            // getTime is passed straight to DateUtils, with no string parsing here.
            rechargeTime.setText(DateUtils.formPreciseDateS(rowsEntity.getTime()));
            // getMoney is concatenated as is; for example, 50 shows as "50元".
            rechargeMoney.setText(rowsEntity.getMoney() + "元");
            rechargePaytype.setText(rowsEntity.getPaytype());
            // A status outside 0 to 2 sets neither text nor color, so a reused row keeps the
            // previous record's status.
            if (rowsEntity.getStatus() == UNPAY) {
                rechargeStatus.setText("未支付");
                rechargeStatus.setTextColor(getResources().getColor(R.color.colorRed));
            } else if (rowsEntity.getStatus() == PAID) {
                rechargeStatus.setText("已支付");
                rechargeStatus.setTextColor(getResources().getColor(R.color.colorTimeCount));
            } else if (rowsEntity.getStatus() == PAYFAIL) {
                rechargeStatus.setText("支付失败");
                rechargeStatus.setTextColor(getResources().getColor(R.color.colorRed));
            }
        }
    }

}

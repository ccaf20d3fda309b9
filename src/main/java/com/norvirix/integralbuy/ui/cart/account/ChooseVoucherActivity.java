/*
 * Shows the vouchers passed in as a JSON array and returns the user's choice to the calling
 * screen. init sets up the toolbar and calls handleData, which parses the JSON into the list
 * behind the adapter and installs an item click check against limitPrice. Both a valid pick and
 * the not-use button go through setResultData. It writes the choice into the received AccountBean,
 * sends the bean back in the result Intent and finishes the activity.
 */
package com.norvirix.integralbuy.ui.cart.account;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.ChooseVoucherListAdapter;
import com.norvirix.integralbuy.network.model.bean.AccountBean;
import com.norvirix.integralbuy.network.model.bean.VoucherListBean;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.XAppUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.choose_voucher_activity)
public class ChooseVoucherActivity extends AsyncActivity {

    /**
     * JSON array of VoucherListBean; when it is null the list stays empty and no click handling is
     * installed.
     */
    @Extra
    String json;

    @Extra
    AccountBean accountBean;

    /**
     * Count shown in the available-vouchers header; it is never compared with the size of the
     * parsed list.
     */
    @Extra
    int record;

    /**
     * Order amount each voucher is checked against: the voucher's face value and its minimum order
     * must both not exceed it.
     */
    @Extra
    int limitPrice;

    @ViewById
    TextView notUseVoucher;

    @ViewById
    ListView vouchersList;

    @ViewById
    ImageView normalToolbarIcBack;

    @ViewById
    TextView normalToolbarTitle;

    @ViewById
    TextView availableVouchers;

    @ViewById
    Toolbar normalToolbar;

    private List<VoucherListBean> vouchers = new ArrayList<>();

    private String strToast;

    @AfterViews
    public void init() {
        normalToolbarTitle.setText("选择红包");
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
        vouchersList.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        handleData();
    }


    /**
     * 设置数据和点击事件
     */
    private void handleData() {

        if (json != null) {
            availableVouchers.setText("可使用的红包(" + record + ")");
            Gson gson = new Gson();
            List<VoucherListBean> list = gson.fromJson(json, new TypeToken<List<VoucherListBean>>() {
            }.getType());

            vouchers.addAll(list);

            ChooseVoucherListAdapter adapter = new ChooseVoucherListAdapter(this, vouchers);
            vouchersList.setAdapter(adapter);

            vouchersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VoucherListBean entity = vouchers.get(position);
                    if (entity != null) {

                        // Example: limitPrice 50, tmoney 10 and minamount 30 pass both checks;
                        // with limitPrice 20 the pick is refused because minamount 30 exceeds it.
                        if (entity.getTmoney() <= limitPrice && limitPrice >= entity.getMinamount()) {
                            setResultData(entity.getTname(), entity.getBid(), entity.getTmoney(), true);
                        } else {
                            // The toast names the larger of minamount and tmoney: minamount 30
                            // with tmoney 10 gives 30, and minamount 5 with tmoney 10 gives 10.
                            if (entity.getMinamount() >= entity.getTmoney()) {
                                strToast = "该红包只用于支付订单金额大于" + entity.getMinamount() + "通币的订单";
                            } else {
                                strToast = "该红包只用于支付订单金额大于" + entity.getTmoney() + "通币的订单";
                            }
                            XAppUtils.Toast(strToast);
                        }

                    }

                }
            });

        }


    }

    @Click
    public void notUseVoucher() {
        // Clears the red-packet choice: id 0, money 0 and useRedPacket false.
        setResultData("未选择", 0, 0, false);
    }

    private void setResultData(String name, int bid, int tmoney, boolean isUse) {
        Intent intent = new Intent();
        // The AccountBean received as an extra is modified in place and sent back under the same
        // key, and the caller reads the red-packet fields from it.
        accountBean.redPacketName = name;
        accountBean.redPacketId = bid;
        accountBean.redPacketMoney = tmoney;
        accountBean.useRedPacket = isUse;
        intent.putExtra("accountBean", accountBean);
        // Result code 0 is used both for choosing and for declining; the two cases differ only in
        // useRedPacket and the values written to the bean.
        setResult(0, intent);
        AppManager.getInstance().finish(ChooseVoucherActivity.this);
    }


}

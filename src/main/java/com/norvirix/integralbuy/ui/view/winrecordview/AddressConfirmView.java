/*
 * Shows the publish time of the win and either the winner's saved address or an add-address link.
 * For a saved address, CityDBHelper turns the province, city and district codes into names.
 * inflateData must run after the generated subclass has bound the views, and it is also where the
 * click listeners are attached, so no link responds before it runs.
 */
package com.norvirix.integralbuy.ui.view.winrecordview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.CityDBHelper;
import com.norvirix.integralbuy.network.model.bean.LotteryDetailBean;
import com.norvirix.integralbuy.ui.activity.AddAddressActivity_;
import com.norvirix.integralbuy.ui.activity.AddressActivity;
import com.norvirix.integralbuy.ui.activity.AddressActivity_;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity;
import com.norvirix.integralbuy.utils.DateUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Winning-detail step asking the winner to confirm or add a delivery address. Confirming sends a
 * message to the owner's Handler; the add and other-address links open their screens for a result
 * to the hosting activity, with LotteryDetailActivity's request codes.
 */
@EViewGroup(R.layout.winning_detail_address_confirm)
public class AddressConfirmView extends LinearLayout implements View.OnClickListener {
    @ViewById
    TextView addressPerson, addressMobile, addressContent, addressConfirmPublishtime;
    @ViewById
    TextView addressConfirm, addressOther, addAddress;
    @ViewById
    RelativeLayout layoutAddress;
    /**
     * Fetched only when the bean carries an address.
     */
    private CityDBHelper dbHelper;
    /**
     * Formatted publish time from the last inflateData; it keeps its old value if the new bean has
     * none.
     */
    private String publishtime;
    private Handler handler;
    /**
     * Context used to build the activity intents started from onClick.
     */
    private Context context;

    public AddressConfirmView(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    public void inflateData(LotteryDetailBean dataEntity) {
        if (dataEntity != null) {
            String publishTime = dataEntity.getPublishtime();
            if (!TextUtils.isEmpty(publishTime)) {
                // Uses formPreciseDate, whereas the other detail views use formPreciseDateS.
                publishtime = DateUtils.formPreciseDate(Long.parseLong(publishTime));
                addressConfirmPublishtime.setText(publishtime);
            }

            addressConfirm.setOnClickListener(this);
            addressOther.setOnClickListener(this);


            // With no address the address block is hidden, and the add link gets its listener only
            // in this branch. When an address exists, that link is hidden and never wired.
            if (dataEntity.getAddress() == null) {
                layoutAddress.setVisibility(GONE);
                addAddress.setOnClickListener(this);
            } else {
                addAddress.setVisibility(GONE);

                dbHelper = CityDBHelper.getInstance();
                String provinceName = dbHelper.getProName(dataEntity.getAddress().getProvince());
                String cityName = dbHelper.getCityName(dataEntity.getAddress().getCity());
                String zoneName = dbHelper.getZoneName(dataEntity.getAddress().getDistrict());

                addressPerson.setText(dataEntity.getAddress().getName());
                addressMobile.setText(dataEntity.getAddress().getMobile());
                // The province, city and district names and the street are joined with no
                // separator between them.
                addressContent.setText(provinceName + cityName + zoneName +
                        dataEntity.getAddress().getAddress());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_confirm:
                //确定中奖
                addressConfirmRequest();
                // Sends an empty message (what = 0) to the owner's Handler, which decides how to
                // react to the confirmation.
                handler.obtainMessage().sendToTarget();
                break;
            case R.id.add_address:
                // The result reaches the hosting activity under LotteryDetailActivity.ADD_ADDRESS.
                AddAddressActivity_.intent(context).startForResult(LotteryDetailActivity.ADD_ADDRESS);
                break;
            case R.id.address_other:
                // Opens the address list in choose mode; the chosen address comes back under
                // AddressActivity.OTHER_ADDRESS.
                AddressActivity_.intent(context).operateType(AddressActivity.CHOOSE_ADDRESS).startForResult(AddressActivity.OTHER_ADDRESS);
                break;
        }
    }

    private void addressConfirmRequest() {
    }
}

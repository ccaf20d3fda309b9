/*
 * Shows one recharge bonus name and a link that leads to the recharge screen for logged-in users
 * and to login otherwise.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.RechargeGiveBean;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.recharge_give_item_view)
public class RechargeGiveItemView extends LinearLayout {

    @ViewById
    TextView textName;

    @ViewById
    TextView textGoRecharge;

    public RechargeGiveItemView(Context context) {
        super(context);
    }

    public void inflateData(RechargeGiveBean data) {
        // A null bean leaves the previous name in place.
        if (data != null) {
            textName.setText(data.getTname());
        }
    }

    @Click
    public void textGoRecharge() {
        if (LoginManager.getInstance().isLogined()) {
            RechargeActivity_.intent(getContext()).start();
        } else {
            LoginActivity_.intent(getContext()).start();
        }
    }

}

/*
 * Shows the recharge history by adding a freshly built RechargeRecordFragment_ into the
 * rechargerrecord_container view once the layout's views are bound.
 */
package com.norvirix.integralbuy.ui.activity.user;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.RechargeRecordFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

//充值记录
@EActivity(R.layout.user_recharge_record_activity)
public class RechargeRecordActivity extends AsyncActivity {

    @AfterViews
    public void init(){
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rechargerrecord_container, RechargeRecordFragment_.builder().build())
                .commit();
    }
}

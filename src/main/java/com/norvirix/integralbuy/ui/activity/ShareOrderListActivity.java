package com.norvirix.integralbuy.ui.activity;

import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.MyShareFragment_;
import com.norvirix.integralbuy.ui.fragment.ShareOrderListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的晒单、全部晒单、商品晒单
 */
@EActivity(R.layout.share_order_activity)
public class ShareOrderListActivity extends AsyncActivity {
    /**
     * Only these three type values are handled. Any other type leaves the container empty and the
     * title unchanged.
     */
    public static final int MY_SHARE_ORDER = 1;
    public static final int ALL_SHARE_ORDER = 3;
    public static final int SHOP_SHARE_ORDER = 4;
    @ViewById
    TextView normalToolbarTitle;
    @Extra
    int sid;
    @Extra
    int type;

    @AfterViews
    public void init() {
        // The two checks cover disjoint values, so at most one fragment is added, and none after a
        // recreation, when the fragment manager has put it back. The sid extra is passed on only
        // for the all and shop list types.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.share_order_container) != null;
        if (type == MY_SHARE_ORDER) {
            normalToolbarTitle.setText("我的晒单");
            if (!restored)
                getSupportFragmentManager().beginTransaction().add(R.id.share_order_container,
                        MyShareFragment_.builder().build()).commit();
        }
        if (type == ALL_SHARE_ORDER || type == SHOP_SHARE_ORDER) {
            normalToolbarTitle.setText("晒单分享");
            if (!restored)
                getSupportFragmentManager().beginTransaction().add(R.id.share_order_container,
                        ShareOrderListFragment_.builder().sid(sid).type(type).build()).commit();
        }
    }
}

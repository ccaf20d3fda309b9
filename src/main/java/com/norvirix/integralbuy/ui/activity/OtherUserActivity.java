/*
 * Shows another user's profile. The name and portrait arrive as launch extras, and three record
 * list fragments keyed by the user's hid sit under a tab layout. After the views are bound, init
 * checks hid, builds the fragment list and hands it to a tab adapter and a FragmentSwitcher that
 * places them in the container. It then fills in the header.
 */
package com.norvirix.integralbuy.ui.activity;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.OtherUserTabAdapter;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.LotteryRecordListFragment_;
import com.norvirix.integralbuy.ui.fragment.ShareOrderListFragment;
import com.norvirix.integralbuy.ui.fragment.ShareOrderListFragment_;
import com.norvirix.integralbuy.ui.fragment.SnatchRecordListFragment_;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.FragmentSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 查看其他信息界面
 */
@EActivity(R.layout.other_user_activity)
public class OtherUserActivity extends AsyncActivity {
    @ViewById
    ImageView icBack;
    @ViewById
    TextView otherUserName;
    @ViewById
    SimpleDraweeView otherUserIcon;
    @ViewById
    TabLayout otherUserLayout;
    /**
     * Filled from the launching Intent before init runs; the portrait is passed to Fresco as the
     * image source.
     */
    @Extra
    String portrait;
    @Extra
    String name;
    /**
     * Stays at its default 0 when the extra is not passed, and init treats 0 as a failed lookup.
     */
    @Extra
    int hid;
    private List<Fragment> fragments;
    private OtherUserTabAdapter adapter;

    @AfterViews
    public void init() {
        // A hid of 0 shows a toast and closes the screen after 2000 ms. The rest of init still
        // runs, so the tabs are built with hid 0 until the screen closes.
        if (hid == 0) {
            XAppUtils.Toast("查询用户信息失败！");
            // The Handler is tied to the looper of the thread running init, so the delayed finish
            // runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getInstance().finish(OtherUserActivity.this);
                }
            }, 2000);
        }
        initListFragment();
        otherUserName.setText(name);
        FrescoHelper.load(otherUserIcon, portrait);
    }

    private void initListFragment() {
        fragments = new ArrayList<>();
        // Tab order follows list order: snatch records, lottery records, then share orders. The
        // last one gets the HIS_SHARE_ORDER type along with the hid.
        fragments.add(SnatchRecordListFragment_.builder().hid(hid).build());
        fragments.add(LotteryRecordListFragment_.builder().hid(hid).build());
        fragments.add(ShareOrderListFragment_.builder().type(ShareOrderListFragment.HIS_SHARE_ORDER).hid(hid).build());
        adapter = new OtherUserTabAdapter(this, fragments);

        // The switcher is not stored in a field; constructing it with the manager, tabs, adapter
        // and container id is the only call made on it.
        new FragmentSwitcher(getSupportFragmentManager(), otherUserLayout, adapter, R.id.other_user_container);
    }

    @Click
    public void icBack() {
        // Closes through AppManager, the same call the hid check uses.
        AppManager.getInstance().finish(this);
    }
}

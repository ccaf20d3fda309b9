/*
 * Shows a detail screen for an item id passed in the intent. Once the views exist, the type extra
 * picks which fragment builder to use, the id is handed to it, and the fragment replaces the
 * contents of the detail container. noticeUpdate lets other code ask the shown fragment to reload.
 */
package com.norvirix.integralbuy.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;

import cn.sharesdk.framework.ShareSDK;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.SDNewFragment_;
import com.norvirix.integralbuy.ui.fragment.SDNormalFragment_;
import com.norvirix.integralbuy.ui.fragment.SnatchDetailFragment;
import com.norvirix.integralbuy.utils.FragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_detail)
public class DetailActivity extends AsyncActivity {
    public final static int SNATCH_NEW_DETAIL = 0;
    public final static int SNATCH_DETAIL = 1;
    @Extra
    int type;
    /**
     * Stays -1 when the starting intent carries no id extra, and is passed to the builder
     * unchanged.
     */
    @Extra
    int id = -1;
    private Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        ShareSDK.initSDK(this);
    }

    @AfterViews
    void init() {
        // A type other than the two constants leaves mFragment null, so nothing is placed in the
        // container.
        switch (type) {
            case SNATCH_NEW_DETAIL:
                mFragment = SDNewFragment_.builder().id(id).build();
                break;
            case SNATCH_DETAIL:
                mFragment = SDNormalFragment_.builder().id(id).build();
                break;
        }
        if (mFragment != null) {
            FragmentUtils.replace(getSupportFragmentManager(), R.id.detail_fragment_container, mFragment, false);
        }
    }

    public void noticeUpdate() {
        // Only an attached SnatchDetailFragment is asked to reload; in every other case the call
        // does nothing.
        if (mFragment instanceof SnatchDetailFragment && mFragment.isAdded()) {
            ((SnatchDetailFragment) mFragment).startLoading();
        }
    }
}

package com.norvirix.integralbuy.ui.activity;

import android.widget.FrameLayout;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.LotteryRecordListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 中奖纪录
 */
@EActivity(R.layout.user_winning_record_activity)
public class LotteryRecordActivity extends AsyncActivity {

    @ViewById
    FrameLayout winRecordFragmentContainer;

    @AfterViews
    public void init() {
        // The list fragment is added once; after a recreation the fragment manager has put it back.
        // The commit is carried out asynchronously.
        if (getSupportFragmentManager().findFragmentById(R.id.win_record_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.win_record_fragment_container, LotteryRecordListFragment_.builder().build()).commit();
        }
    }
}

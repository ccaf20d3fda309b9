/*
 * Hosts the past-results list for one item. It styles the shared general toolbar with a black back
 * icon and a fixed black title, then puts a PassResultFragment built from the sid extra into the
 * container.
 */
package com.norvirix.integralbuy.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.PassResultFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 往期揭晓界面
 */
@EActivity(R.layout.general_activity)
public class PassResultActivity extends AsyncActivity {
    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    Toolbar normalToolbar;
    @Extra
    int sid;

    @AfterViews
    public void init() {
        normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
        normalToolbarTitle.setText("往期揭晓");
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        // replace swaps out any fragment already in fragment_container. sid is 0 when the extra
        // was not passed.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PassResultFragment.newInstance(sid)).commit();
    }
}

/*
 * Shows a notice screen before a share post is written; the start button passes the data extra
 * unchanged to MakeShareActivity and then closes this screen through AppManager.
 */
package com.norvirix.integralbuy.ui.activity;

import android.widget.Button;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity( R.layout.make_share_order_activity )
public class MakeShareHintActivity extends AsyncActivity {

    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    Button   startMakeShare;

    @Extra
    MyMakeShareBean data;

    @AfterViews
    public void init() {
        normalToolbarTitle.setText( "晒单提示" );

    }

    @Click
    public void startMakeShare() {
        // data may be null; MakeShareActivity then fills in only its toolbar title.
        MakeShareActivity_.intent( this ).data( data ).start();
        AppManager.getInstance().finish( this );
    }
}

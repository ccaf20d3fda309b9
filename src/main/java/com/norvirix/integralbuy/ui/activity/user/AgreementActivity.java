/*
 * Shows the agreement layout and closes itself when its back button is tapped; it has no other
 * behaviour.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.widget.Button;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_agreement)
public class AgreementActivity extends AsyncActivity {


    @ViewById
    Button btnBack;

    /**
     * Bound by method name to the btnBack view; finish() returns to whichever screen started this
     * one.
     */
    @Click
    public void btnBack() {
        finish();
    }
}

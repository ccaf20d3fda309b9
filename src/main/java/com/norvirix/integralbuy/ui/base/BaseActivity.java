package com.norvirix.integralbuy.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norvirix.integralbuy.utils.AppManager;

/**
 * Root of the app's activities. Each one is registered with AppManager while it lives, so that
 * AppManager.finish and finishAll reach it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AppManager drops an activity only through finish. It is called only when this activity
        // is really finishing: while it is merely recreated (a configuration change) the new
        // instance takes over the same window token, and finish would end it too.
        if (isFinishing()) {
            AppManager.getInstance().finish(this);
        }
    }

    /**
     * The toolbar's back action, bound from layouts with android:onClick="onFinishActivity".
     */
    public void onFinishActivity(View view) {
        AppManager.getInstance().finish(this);
    }
}

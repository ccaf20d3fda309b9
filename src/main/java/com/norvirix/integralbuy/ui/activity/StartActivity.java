package com.norvirix.integralbuy.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.StartBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.fragment.StartFragment;
import com.norvirix.integralbuy.ui.fragment.StartFragment_;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {
    private int type;
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        // Defaults to false when the extra is absent, and is passed unchanged to the start
        // fragment.
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        // After a recreation the fragment manager has put back the start fragment, if it had one.
        if (getSupportFragmentManager().findFragmentById(R.id.start_container) == null) {
            startRequest();
        }
    }



    private void startRequest() {
        RequestUtils.getFormPost().tag(this).url(API.QUERY_SLI_START).build().execute(new BaseCallback<List<StartBean>>(new TypeToken<BaseBean<List<StartBean>>>() {
        }) {
            @Override
            public void onDataResponse(List<StartBean> data, String retMsg) {
                update(data);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                List<StartBean> data = new ArrayList<>();
                update(data);
            }
        });
    }

    /**
     * Only the first bean is used. A null or empty list gives type 0 with no data, otherwise type
     * 1 with data.get(0). The answer may come after the screen has been left and its state saved,
     * so the fragment is added allowing state loss (a destroyed screen drops it).
     */
    private void update(List<StartBean> data) {
        if (data != null && data.size() > 0) {
            type = StartFragment.HAVEDATA;
            getSupportFragmentManager().beginTransaction().add(R.id.start_container, StartFragment_.builder().isFirst(isFirst).type(type).data(data.get(0)).build()).commitAllowingStateLoss();
        } else {
            type = StartFragment.NODATA;
            getSupportFragmentManager().beginTransaction().add(R.id.start_container, StartFragment_.builder().isFirst(isFirst).type(type).build()).commitAllowingStateLoss();
        }
    }
}

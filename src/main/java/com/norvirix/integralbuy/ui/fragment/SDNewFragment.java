/*
 * Loads the detail data for a SnatchDetailFragment. It posts the fragment argument id under the
 * key "sid" to the new-detail endpoint and hands the response to update. Any failure switches the
 * screen to its empty state.
 */
package com.norvirix.integralbuy.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class SDNewFragment extends SnatchDetailFragment {

    /**
     * Filled from the fragment arguments by the generated builder; it is 0 when no id was
     * supplied, and 0 is then what gets sent.
     */
    @FragmentArg
    int id;

    @Override
    public void startLoading() {
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.SNATCH_NEW_DETAIL_URL)
                .addParams("sid", String.valueOf(id))
                .build()
                .execute(new BaseCallback<SnatchDetailBean>(new TypeToken<BaseBean<SnatchDetailBean>>() {
                }) {
                    @Override
                    public void onDataResponse(SnatchDetailBean data, String retMsg) {
                        // update comes from SnatchDetailFragment and receives the data exactly as
                        // parsed, with no null check here.
                        update(data);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        onLoadingEmpty();
                    }
                });
    }
}

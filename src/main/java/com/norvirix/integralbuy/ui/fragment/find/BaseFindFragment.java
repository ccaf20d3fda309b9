/*
 * Base for the steps of the find-password flow: a host registers one Callback, and each step
 * reports its result through onCallback, which does nothing when no callback is set.
 */
package com.norvirix.integralbuy.ui.fragment.find;

import android.os.Bundle;

import com.norvirix.integralbuy.ui.base.AsyncFragment;

public class BaseFindFragment extends AsyncFragment {
    public interface Callback {
        void callback(int which, boolean isSuccess, Bundle data);
    }
    protected Callback callback;

    public BaseFindFragment setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void onCallback(int which, boolean isSuccess, Bundle data) {
        if (callback != null) {
            callback.callback(which, isSuccess, data);
        }
    }
}

package com.norvirix.integralbuy.network.okhttp.request;

import com.norvirix.integralbuy.network.okhttp.OkHttpUtils;
import com.norvirix.integralbuy.network.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * A built request, ready to be sent once.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public Call getCall() {
        return call;
    }

    /**
     * Sends the request in the background; the callback (may be null) hears the result on the
     * main thread.
     */
    public void execute(Callback callback) {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        OkHttpUtils.getInstance().execute(this, callback);
    }
}

package com.norvirix.integralbuy.network.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on the background thread that got the response; onError and
 * onResponse run on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * call is null when the failure was not the network's.
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}

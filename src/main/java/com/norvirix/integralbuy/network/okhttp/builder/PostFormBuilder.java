package com.norvirix.integralbuy.network.okhttp.builder;

import com.norvirix.integralbuy.network.okhttp.request.OtherRequest;
import com.norvirix.integralbuy.network.okhttp.request.RequestCall;

/**
 * POST request; the params go as a url-encoded form body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "POST", url, tag, params, headers).build();
    }
}

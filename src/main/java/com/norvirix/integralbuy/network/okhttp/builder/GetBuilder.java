package com.norvirix.integralbuy.network.okhttp.builder;

import com.norvirix.integralbuy.network.okhttp.request.OtherRequest;
import com.norvirix.integralbuy.network.okhttp.request.RequestCall;

/**
 * GET request; the params go into the query string of the url.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers).build();
    }
}

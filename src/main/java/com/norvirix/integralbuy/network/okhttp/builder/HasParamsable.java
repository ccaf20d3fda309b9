/*
 * Contract for request builders that take parameters singly or as a map, returning the builder.
 */
package com.norvirix.integralbuy.network.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);
    OkHttpRequestBuilder addParams(String key, String val);
}

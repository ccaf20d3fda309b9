package com.norvirix.integralbuy.network.okhttp.builder;

import com.norvirix.integralbuy.network.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects url, tag, headers and params of one request; T is the concrete builder, so every setter
 * returns it and calls can be chained.
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /**
     * A null value is sent as an empty header.
     */
    public T addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val == null ? "" : val);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    /**
     * A null value leaves the parameter out of the request.
     */
    public T addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        if (val != null) {
            params.put(key, val);
        }
        return (T) this;
    }

    public abstract RequestCall build();
}

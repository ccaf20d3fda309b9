/*
 * Turns the stored fields into an OkHttp Request in two steps: buildRequestBody picks the body,
 * and buildRequest moves the params into the url only when that body is null. GetBuilder and
 * PostFormBuilder both create it with no requestBody and no content, so a POST from them always
 * ends in the form branch.
 */
package com.norvirix.integralbuy.network.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with any method. Methods without a body (GET, HEAD) carry the params in the query
 * string; the others send requestBody, else content as text, else the params as a form.
 */
public class OtherRequest extends OkHttpRequest {
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");

    private final RequestBody requestBody;
    private final String content;
    private final String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // Returning null is what sends GET and HEAD params to the query string; OkHttp also
        // refuses a body for these methods.
        if ("GET".equals(method) || "HEAD".equals(method)) {
            return null;
        }
        if (requestBody != null) {
            return requestBody;
        }
        if (content != null) {
            return RequestBody.create(TEXT, content);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries with a null value, possible through params(map), are left out.
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        return form.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // For example, a GET with params {page=1, size=10} gets url?page=1&size=10; query
        // parameters already in the url stay, and these are appended. A POST always has a body
        // here, so its url is unchanged.
        if (requestBody == null && params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }
        return builder.method(method, requestBody).build();
    }
}

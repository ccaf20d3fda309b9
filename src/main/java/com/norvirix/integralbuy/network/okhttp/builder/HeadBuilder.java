/*
 * Builder that reuses the url, tag, params and headers collected by GetBuilder to issue a HEAD
 * request.
 */
package com.norvirix.integralbuy.network.okhttp.builder;

import com.norvirix.integralbuy.network.okhttp.request.OtherRequest;
import com.norvirix.integralbuy.network.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        // Both leading arguments are null, and the method string is HEAD.
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}

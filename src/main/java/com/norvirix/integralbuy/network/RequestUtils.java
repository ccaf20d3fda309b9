/*
 * Creates OkHttp-based request builders for the server. Two of the methods pre-attach the sblx,
 * ver, token, userid, mid and deviceid headers, and two return bare builders. Callers then set the
 * url, tag and params on the builder and execute it.
 */
package com.norvirix.integralbuy.network;

import com.norvirix.integralbuy.network.okhttp.OkHttpUtils;
import com.norvirix.integralbuy.network.okhttp.builder.GetBuilder;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.builder.PostImageBuilder;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

public class RequestUtils {

    /**
     * Header values are read from LoginStatusCache each time this method is called, so a builder
     * created before login carries the earlier token. A null device id is sent as an empty string.
     */
    public static PostFormBuilder getFormPost() {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.addHeader("sblx", API.SBLX)
                .addHeader("ver", API.VER)
                .addHeader("token", LoginStatusCache.token)
                .addHeader("userid", LoginStatusCache.userid)
                .addHeader("mid", LoginStatusCache.mid)
                .addHeader("deviceid", XAppUtils.getDeviceId() == null ? "" : XAppUtils.getDeviceId());
        return postFormBuilder;
    }

    /**
     * Attaches the same six headers as getFormPost, but to the image upload builder from
     * OkHttpUtils.postImage.
     */
    public static PostImageBuilder getImageUpdaload() {

        PostImageBuilder postImageBuilder = OkHttpUtils.postImage();
        postImageBuilder.addHeader("sblx", API.SBLX)
                .addHeader("ver", API.VER)
                .addHeader("token", LoginStatusCache.token)
                .addHeader("userid", LoginStatusCache.userid)
                .addHeader("mid", LoginStatusCache.mid)
                .addHeader("deviceid", XAppUtils.getDeviceId());
        return postImageBuilder;
    }

    /**
     * Returns a plain POST builder with none of the headers above.
     */
    public static PostFormBuilder getExFormPost() {
        return OkHttpUtils.post();
    }

    /**
     * Returns a plain GET builder, likewise without any headers.
     */
    public static GetBuilder getExFormGet() {
        return OkHttpUtils.get();
    }
}

/*
 * Requests paged product lists. snatchList and publishingList post identical page, rows, sidx and
 * sord parameters to different endpoints and pass each response to the given callback.
 */
package com.norvirix.integralbuy.network.model;

import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.okhttp.callback.Callback;

public class ProductListModel {
    /**
     * page and rows are sent as decimal strings, while sidx and sord pass through unchanged.
     */
    public static void snatchList(Object TAG, int page, int rows, String sidx, String sord, Callback callback) {
        RequestUtils.getFormPost().tag(TAG).url(API.SNATCH_LIST_URL)
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(rows))
                .addParams("sidx", sidx)
                .addParams("sord", sord).build().execute(callback);
    }

    public static void publishingList(Object TAG, int page, int rows, String sidx, String sord, Callback callback) {
        RequestUtils.getFormPost().tag(TAG).url(API.PUBLISHING_LIST_URL)
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(rows))
                .addParams("sidx", sidx)
                .addParams("sord", sord).build().execute(callback);
    }
}

/*
 * Sends shopping-cart requests to the server: list, add, change quantity, delete, count and bulk
 * load. Each method builds a header-carrying form POST through RequestUtils.getFormPost, tags it
 * with TAG and hands the response to the given callback. Numeric arguments are converted to
 * strings before being added as form parameters.
 */
package com.norvirix.integralbuy.network.model;

import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.okhttp.callback.Callback;

import java.util.List;

public class CartRequestModel {

    public static void requestList(Object TAG, Callback callback) {
        RequestUtils.getFormPost().url(API.CART_QUERY).tag(TAG).build().execute(callback);
    }

    public static void addSnatch(Object TAG, int shopid, int sid, int buycount, Callback callback) {
        RequestUtils.getFormPost().tag(TAG).url(API.CART_ADD)
                .addParams("shopid", String.valueOf(shopid))
                .addParams("sid", String.valueOf(sid))
                .addParams("buycount", String.valueOf(buycount)).build().execute(callback);
    }

    public static void update(Object TAG, int id, int buyCount, Callback callback) {
        RequestUtils.getFormPost().tag(TAG).url(API.CART_UPDATE)
                .addParams("id", String.valueOf(id))
                .addParams("buycount", String.valueOf(buyCount)).build().execute(callback);
    }

    public static void delete(Object TAG, List<Integer> ids, Callback callback) {
        // An empty list sends no request, so the callback is never invoked.
        if (!ids.isEmpty()) {
            StringBuilder ids2Str = new StringBuilder();
            for (int i = 0, size = ids.size(); i < size; i++) {
                ids2Str.append(ids.get(i)).append(",");
            }
            // Removes the trailing comma: ids [3, 7] build "3,7," and the request sends "3,7".
            ids2Str.deleteCharAt(ids2Str.lastIndexOf(","));
            RequestUtils.getFormPost().url(API.CART_DELETE).tag(TAG).addParams("ids", ids2Str.toString())
                    .build().execute(callback);
        }
    }

    public static void checkCount(Object TAG, Callback callback) {
        RequestUtils.getFormPost().tag(TAG).url(API.CART_NUM_QUERY).build().execute(callback);
    }

    /**
     * 加入购物车
     *
     * @param TAG
     * @param cartsJson
     * @param callback
     */
    public static void loadCartToCart(Object TAG, String cartsJson, Callback callback) {
        // cartsJson is sent unchanged as one form parameter, with no parsing here.
        RequestUtils.getFormPost().tag(TAG).url(API.LOAD_CART_TO_CART)
                .addParams("cartsJson", cartsJson).build().execute(callback);
    }
}

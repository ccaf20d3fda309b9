/*
 * Opens the account activity for a checkout. A single cart item is wrapped in a list, the list is
 * serialized to JSON, and every overload ends in the String version. That version passes the JSON
 * as checkedJson and the count as totalPrice.
 */
package com.norvirix.integralbuy.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvirix.integralbuy.network.model.bean.CartListBean;
import com.norvirix.integralbuy.ui.cart.account.AccountActivity_;

import java.util.ArrayList;
import java.util.List;

public class AccountUtils {

    public static void account(Context context, CartListBean cartListBean, int count) {
        List<CartListBean> beans = new ArrayList<>();
        beans.add(cartListBean);
        account(context, beans, count);
    }

    public static void account(Context context, List<CartListBean> beans, int count) {
        // Only the fields of CartListBean marked with @Expose are written to the JSON; all other
        // fields are left out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String json = gson.toJson(beans);
        account(context, json, count);
    }

    public static void account(Context context, String json, int count) {
        AccountActivity_.intent(context).totalPrice(count).checkedJson(json).start();
    }
}

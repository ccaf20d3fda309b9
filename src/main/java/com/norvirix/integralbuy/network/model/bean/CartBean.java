/*
 * Wraps the cart's item list; Java serialization of this object needs CartListBean to be
 * Serializable too, which it is.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {

    private List<CartListBean> ishopList;

    public List<CartListBean> getIshopList() {
        return ishopList;
    }

    public void setIshopList(List<CartListBean> ishopList) {
        this.ishopList = ishopList;
    }
}

/*
 * Holds the cart item count; the setter returns this so calls can be chained.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 获取购物车条数
 */
public class CartCountBean {

    /**
     * cartcount : 10
     */

    private int cartcount;

    public int getCartcount() {
        return cartcount;
    }

    public CartCountBean setCartcount(int cartcount) {
        this.cartcount = cartcount;
        return this;
    }
}

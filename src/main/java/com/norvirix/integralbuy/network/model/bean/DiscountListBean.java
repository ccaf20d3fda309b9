/*
 * One discounted product as listed: id, title, cover, price, sold count, maximum discount and
 * discount type, each stored and returned unchanged. It has the same server fields as
 * CollectListBean but no edit or check flags.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 折扣商品列表实体
 */
public class DiscountListBean {
    /**
     * id : 251
     * title : 测试商品1
     * maxdiscount : 0
     * discounttype : 1
     * price : 1000
     * solecount : 0
     */

    private int id;
    private String title;
    private int maxdiscount;
    private int discounttype;
    /**
     * A whole-number price, as in the sample value 1000; fractional prices cannot be held.
     */
    private int price;
    private int solecount;
    /**
     * cover is absent from the sample, so it stays null unless the response includes it.
     */
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMaxdiscount() {
        return maxdiscount;
    }

    public void setMaxdiscount(int maxdiscount) {
        this.maxdiscount = maxdiscount;
    }

    public int getDiscounttype() {
        return discounttype;
    }

    public void setDiscounttype(int discounttype) {
        this.discounttype = discounttype;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSolecount() {
        return solecount;
    }

    public void setSolecount(int solecount) {
        this.solecount = solecount;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

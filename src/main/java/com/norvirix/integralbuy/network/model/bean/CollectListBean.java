/*
 * One favorites entry with id, title, cover, price, sold count and discount info from the server,
 * plus isEdit and isCheck for list editing. The two flag setters return this, so a caller can set
 * both in one chained expression.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 收藏列表实体
 */
public class CollectListBean {

    /**
     * id : 251
     * maxdiscount : 0
     * price : 1000
     * solecount : 1
     * discounttype : 1
     * title : 测试商品1
     */

    private int id;
    private int maxdiscount;
    /**
     * price is an int, so only whole amounts fit, unlike the float price in CartListBean.
     */
    private int price;
    private int solecount;
    private int discounttype;
    private String title;
    private String cover;
    /**
     * These flags are not in the sample response; they start as false and change only through
     * their setters.
     */
    private boolean isEdit;
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxdiscount() {
        return maxdiscount;
    }

    public void setMaxdiscount(int maxdiscount) {
        this.maxdiscount = maxdiscount;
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

    public int getDiscounttype() {
        return discounttype;
    }

    public void setDiscounttype(int discounttype) {
        this.discounttype = discounttype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Returns this, e.g. bean.setIsEdit(true).setIsCheck(false); the other setters return void.
     */
    public CollectListBean setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public CollectListBean setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
        return this;
    }
}

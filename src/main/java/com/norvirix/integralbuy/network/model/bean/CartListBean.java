/*
 * One cart line: product id, name, image, price, quantity and period from the server, member
 * counts and discount type, plus client-side edit, checked and step state. When Gson is built with
 * excludeFieldsWithoutExposeAnnotation, only the @Expose fields are read or written. In that mode
 * the member counts, discount type and UI flags are skipped and keep their defaults.
 */
package com.norvirix.integralbuy.network.model.bean;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class CartListBean implements Serializable {
    /**
     * id : 74
     * shopid : 833
     * price : 0.01
     * buycount : 1
     * discounttype : 1
     */

    @Expose
    private int id;
    @Expose
    private int shopid;
    @Expose
    private String shopname;
    @Expose
    private String shopimg;
    @Expose
    private float price;
    @Expose
    private int buycount;
    private int remainmember;//剩余
    private int totalmember;//总数
    /**
     * discounttype : 1
     * 1 表示满减购物车步进依次1
     * 2 表示限时折扣，步进递增
     */
    private int discounttype;
    private boolean edit;
    private boolean isChecked;

    /**
     * step is only stored; the increment rule noted for discounttype is not applied anywhere in
     * this class.
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    private int step;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The name is setIsChecked rather than setChecked; Gson works on fields directly, so the
     * method name matters only to callers.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * 商品期号
     */
    @Expose
    private String period;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setShopimg(String shopimg) {
        this.shopimg = shopimg;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public void setTotalmember(int totalmember) {
        this.totalmember = totalmember;
    }

    public void setRemainmember(int remainmember) {
        this.remainmember = remainmember;
    }

    public int getId() {
        return id;
    }

    public int getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShopimg() {
        return shopimg;
    }

    public float getPrice() {
        return price;
    }

    public int getBuycount() {
        return buycount;
    }

    public int getTotalmember() {
        return totalmember;
    }

    public int getRemainmember() {
        return remainmember;
    }

    public int getDiscounttype() {
        return discounttype;
    }

    public void setDiscounttype(int discounttype) {
        this.discounttype = discounttype;
    }

    @Expose
    private int mid;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}

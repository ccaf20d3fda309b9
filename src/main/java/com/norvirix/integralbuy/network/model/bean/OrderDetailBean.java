/*
 * Carries the fields of one order as stored values with getters and setters; nothing is computed
 * or validated, so each getter returns exactly what was last set, or 0 or null. It implements
 * Serializable, and every field is a primitive or a String, so default Java serialization covers
 * the whole object with no extra handling.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable{

    private int id;
    private String ordercode;
    /**
     * orderstatus is a free String with no fixed set of values checked here; comparisons against
     * it should use equals, and it is null until set.
     */
    private String orderstatus;
    /**
     * buycount, paycount and discount are independent ints; the class derives none of them from
     * the others, so a caller wanting them consistent must set each one.
     */
    private int buycount;
    private int paycount;
    /**
     * buytime, sendtime, receivetime and showtime are longs, while applytime is a String, so code
     * comparing these times must convert applytime first.
     */
    private long buytime;
    private String invoices;
    private int discount;
    private String iaddress;
    private String nickname;
    private String providers;
    private long sendtime;
    private long receivetime;
    private String goodsname;
    private String applytime;
    private String cover;
    private String payee;
    private long showtime;
    private int goodsid;

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public int getPaycount() {
        return paycount;
    }

    public void setPaycount(int paycount) {
        this.paycount = paycount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getInvoices() {
        return invoices;
    }

    public void setInvoices(String invoices) {
        this.invoices = invoices;
    }

    public long getShowtime() {
        return showtime;
    }

    public void setShowtime(long showtime) {
        this.showtime = showtime;
    }

    public String getIaddress() {
        return iaddress;
    }

    public void setIaddress(String iaddress) {
        this.iaddress = iaddress;
    }

    public long getBuytime() {
        return buytime;
    }

    public void setBuytime(long buytime) {
        this.buytime = buytime;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getProviders() {
        return providers;
    }

    public void setProviders(String providers) {
        this.providers = providers;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(long receivetime) {
        this.receivetime = receivetime;
    }

    public int getId() {
        return id;
    }

    /**
     * setId, setNickname and setBuycount return this and can be chained, e.g.
     * bean.setId(7).setNickname(n).setBuycount(2); every other setter returns void.
     */
    public OrderDetailBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public OrderDetailBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public int getBuycount() {
        return buycount;
    }

    public OrderDetailBean setBuycount(int buycount) {
        this.buycount = buycount;
        return this;
    }
}

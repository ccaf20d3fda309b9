/*
 * Stores five plain fields with void setters and getters; nothing is derived, so tmoney, tid and
 * sendtype read 0, and tname and cover read null, until set.
 */
package com.norvirix.integralbuy.network.model.bean;

public class RechargeGiveBean {

    private int sendtype;
    private int tid;
    /**
     * tmoney is an int, so it holds whole numbers only, unlike the float money in RechargeFeed.
     */
    private int tmoney;
    private String tname;
    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public int getTmoney() {
        return tmoney;
    }

    public void setTmoney(int tmoney) {
        this.tmoney = tmoney;
    }

    public int getSendtype() {
        return sendtype;
    }

    public void setSendtype(int sendtype) {
        this.sendtype = sendtype;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}

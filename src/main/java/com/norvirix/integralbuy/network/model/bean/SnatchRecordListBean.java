/*
 * Describes one list row with stored fields and a nested WUser holder; getters return the last
 * value set, or 0 or null, and nothing is computed. All outer setters return void except setOid,
 * which returns this. wuser stays a String that no code in this class converts to WUser.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 列表的bean
 */

public class SnatchRecordListBean {

    private int oid;
    private int shopid;
    private String shopname;
    private int shopperiods;
    private int caipiaotype;
    private int step;
    private String cover;
    /**
     * downtime, duration and theFirstRecordTime are independent longs; no method here subtracts or
     * adds them, so any remaining-time figure is computed by the caller from these raw values.
     */
    private long downtime;
    private long duration;
    private long theFirstRecordTime;
    /**
     * remainmember and totalmember are stored separately and are not checked against each other,
     * so remainmember can exceed totalmember if set that way, e.g. 120 against 100.
     */
    private int remainmember;
    private int totalmember;
    private int buycount;
    /**
     * buycount and buycodes are set independently; the class does not count the codes in buycodes
     * to confirm buycount.
     */
    private String buycodes;
    private String wuser;
    private int sid;


    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getTheFirstRecordTime() {
        return theFirstRecordTime;
    }

    public void setTheFirstRecordTime(long theFirstRecordTime) {
        this.theFirstRecordTime = theFirstRecordTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getOid() {
        return oid;
    }

    public SnatchRecordListBean setOid(int oid) {
        this.oid = oid;
        return this;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getShopperiods() {
        return shopperiods;
    }

    public void setShopperiods(int shopperiods) {
        this.shopperiods = shopperiods;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getDowntime() {
        return downtime;
    }

    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    public int getRemainmember() {
        return remainmember;
    }

    public void setRemainmember(int remainmember) {
        this.remainmember = remainmember;
    }

    public int getTotalmember() {
        return totalmember;
    }

    public void setTotalmember(int totalmember) {
        this.totalmember = totalmember;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public String getBuycodes() {
        return buycodes;
    }

    public void setBuycodes(String buycodes) {
        this.buycodes = buycodes;
    }

    public int getCaipiaotype() {
        return caipiaotype;
    }

    public void setCaipiaotype(int caipiaotype) {
        this.caipiaotype = caipiaotype;
    }

    public String getWuser() {
        return wuser;
    }

    public void setWuser(String wuser) {
        this.wuser = wuser;
    }

    /**
     * WUser setters all return this; unlike the outer class's String fields for times, its
     * publishtime is a long.
     */
    public static class WUser {
        private String bingocode;
        private String nickname;
        private long publishtime;

        public long getPublishtime() {
            return publishtime;
        }

        public WUser setPublishtime(long publishtime) {
            this.publishtime = publishtime;
            return this;
        }

        public int getBuycount() {
            return buycount;
        }

        public WUser setBuycount(int buycount) {
            this.buycount = buycount;
            return this;
        }

        /**
         * buycount is declared after the methods that use it; field order within a Java class does
         * not affect access from methods, so the getter and setter above work the same.
         */
        private int buycount;

        public String getBingocode() {
            return bingocode;
        }

        public WUser setBingocode(String bingocode) {
            this.bingocode = bingocode;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public WUser setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}

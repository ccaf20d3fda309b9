/*
 * One winning record from the draw history: product id, period, name and cover, order id, total
 * members and purchase count, status, winning code and a series of time texts. All values are
 * stored as received. The only difference in behavior is that setShopid returns this, while every
 * other setter returns void.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 摇号获奖记录
 */
public class LotteryRecordListBean {
    /**
     * shopid : 609
     * shopname : 测试商品错的先忽略
     * totalmember : 50000
     * buycount : 10
     * orderstatus : D
     * bingocode : 801952512
     * showtime : 10月30日 16:22
     * addresstime : 10月31日 15:21
     * oid : 5535
     * publishtime : 11月7日 15:58
     * receivetime : 01月2日 00:00
     */

    private int shopid;
    /**
     * oid is a second int id next to shopid; the sample value is 5535.
     */
    private int oid;


    /**
     * shopperiods, cover and sendtime are not in the sample and stay 0 or null unless the response
     * sends them.
     */
    private int shopperiods;
    private String cover;
    private String shopname;
    private int totalmember;
    private int buycount;
    /**
     * orderstatus is a string code kept as sent, such as the sample D; this class does not
     * interpret it.
     */
    private String orderstatus;
    /**
     * bingocode is a String, so the code keeps every digit exactly, including leading zeros, and
     * has no int range limit.
     */
    private String bingocode;
    /**
     * The time fields are display text of month, day and hour:minute with no year, so they cannot
     * be compared or sorted as dates here.
     */
    private String showtime;
    private String addresstime;
    private String publishtime;
    private String sendtime;
    private String receivetime;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getShopid() {
        return shopid;
    }

    /**
     * Returns this so the call can be chained, e.g. setShopid(609).getShopid().
     */
    public LotteryRecordListBean setShopid(int shopid) {
        this.shopid = shopid;
        return this;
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

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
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

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getBingocode() {
        return bingocode;
    }

    public void setBingocode(String bingocode) {
        this.bingocode = bingocode;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getAddresstime() {
        return addresstime;
    }

    public void setAddresstime(String addresstime) {
        this.addresstime = addresstime;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }
}

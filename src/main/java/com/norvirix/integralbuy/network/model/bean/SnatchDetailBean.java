/*
 * Gathers one item's detail as stored fields plus two nested holders: WUser with six fields and
 * BuyInfoEntity with three. The outer object keeps a BuyInfoEntity reference and a list of image
 * strings, while wuser remains a String that no code here links to WUser. Among the outer setters
 * only setPublishtime and setContent return this; the rest return void. The class implements
 * Serializable, and so does BuyInfoEntity, which lets the buyInfo reference be serialized along
 * with it.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 夺宝详情的总结
 */

public class SnatchDetailBean implements Serializable {

    private int id;
    private int sid;
    private String title;
    private String cover;
    private String content;
    /**
     * totalmember, joinedmember and remainmember are three separate ints, and nothing keeps them
     * in step; with total 100 and joined 30 set, remainmember still reads 0 unless
     * setRemainmember(70) is called too.
     */
    private int totalmember;
    private int joinedmember;
    private int remainmember;
    private int step;
    private long downtime;
    private int caipiaotype;
    private String wuser;
    private BuyInfoEntity buyInfo;
    /**
     * images is declared as List, so Java serialization of this bean succeeds only when the list
     * object actually stored is itself serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    private List<String> images;
    private String isshow;  //当期状态
    private String publishtime;

    private int periods;  //期数

    public String getPublishtime() {
        return publishtime;
    }

    /**
     * Returning this lets setPublishtime open a chain with setContent, e.g.
     * bean.setPublishtime(p).setContent(c); any void setter placed after that ends the chain.
     */
    public SnatchDetailBean setPublishtime(String publishtime) {
        this.publishtime = publishtime;
        return this;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public String getContent() {
        return content;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public SnatchDetailBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalmember() {
        return totalmember;
    }

    public void setTotalmember(int totalmember) {
        this.totalmember = totalmember;
    }

    public int getJoinedmember() {
        return joinedmember;
    }

    public void setJoinedmember(int joinedmember) {
        this.joinedmember = joinedmember;
    }

    public int getRemainmember() {
        return remainmember;
    }

    public void setRemainmember(int remainmember) {
        this.remainmember = remainmember;
    }

    public long getDowntime() {
        return downtime;
    }

    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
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

    public BuyInfoEntity getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(BuyInfoEntity buyInfo) {
        this.buyInfo = buyInfo;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Every WUser setter returns this, so an instance can be filled in one expression; unset
     * fields stay 0 or null.
     */
    public static class WUser {
        private int buycount;
        private String bingocode;
        private String nickname;
        private int mid;
        private String areaip;
        private String portrait;

        public int getBuycount() {
            return buycount;
        }

        public WUser setBuycount(int buycount) {
            this.buycount = buycount;
            return this;
        }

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

        public int getMid() {
            return mid;
        }

        public WUser setMid(int mid) {
            this.mid = mid;
            return this;
        }

        public String getAreaip() {
            return areaip;
        }

        public WUser setAreaip(String areaip) {
            this.areaip = areaip;
            return this;
        }

        public String getPortrait() {
            return portrait;
        }

        public WUser setPortrait(String portrait) {
            this.portrait = portrait;
            return this;
        }
    }

    /**
     * BuyInfoEntity implements Serializable itself, which allows SnatchDetailBean's buyInfo field
     * to be written without failing; its fields are an int oid, an int buycount and a String
     * buycodes, and only setOid returns this.
     */
    public static class BuyInfoEntity implements Serializable {

        private int oid;
        private int buycount;
        /**
         * buycodes is one String rather than a list, and this class does no splitting of it into
         * single codes.
         */
        private String buycodes;

        public int getOid() {
            return oid;
        }

        public BuyInfoEntity setOid(int oid) {
            this.oid = oid;
            return this;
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
    }
}

/*
 * Describes one list entry with plain stored fields and a nested WUser holder with three fields;
 * each getter returns the last value set, or 0 or null. theFirstRecordTime, downtime and duration
 * are separate longs, and no method here derives one from the others, so any countdown built from
 * them is worked out by the caller.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 待揭晓列表
 */

public class PublishingListBean {

    private int id;
    private int periods;
    private String title;
    private int caipiaotype;
    private long downtime;
    private long duration;
    private long theFirstRecordTime;
    /**
     * publishtime is a String while the other times are longs, so it cannot be compared with
     * downtime without conversion first.
     */
    private String publishtime;
    private String cover;
    /**
     * wuser stays a String; the nested WUser type is not wired to it by any code in this class.
     */
    private String wuser;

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

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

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

    public int getCaipiaotype() {
        return caipiaotype;
    }

    public void setCaipiaotype(int caipiaotype) {
        this.caipiaotype = caipiaotype;
    }

    public long getDowntime() {
        return downtime;
    }

    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWuser() {
        return wuser;
    }

    public void setWuser(String wuser) {
        this.wuser = wuser;
    }

    /**
     * Unlike the outer class, whose setters all return void, each WUser setter returns this, so
     * new WUser().setNickname(n).setBuycount(1).setBingocode(c) fills all three fields in one
     * expression.
     */
    public static class WUser{
        private int buycount;
        private String nickname;
        private String bingocode;

        public String getNickname() {
            return nickname;
        }

        public WUser setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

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
    }


}

/*
 * Holds one result record as stored fields plus a nested WUser holder; nothing is computed. The
 * wuser field is a String, and no code in this class links it to the nested WUser type, so the
 * class itself never turns one into the other.
 */
package com.norvirix.integralbuy.network.model.bean;

public class PassResultBean {

    private int id;
    private int periods;
    private int caipiaotype;
    /**
     * publishtime is stored as a String here, unlike the long publishtime inside the WUser types
     * of ShareDetailBean and SnatchRecordListBean, so it carries whatever text was set.
     */
    private String publishtime;
    private String wuser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPeriods() {
        return periods;
    }

    /**
     * setPeriods and setCaipiaotype return this, so bean.setPeriods(3).setCaipiaotype(1) works;
     * setId, setPublishtime and setWuser return void and cannot continue a chain.
     */
    public PassResultBean setPeriods(int periods) {
        this.periods = periods;
        return this;
    }

    public int getCaipiaotype() {
        return caipiaotype;
    }

    public PassResultBean setCaipiaotype(int caipiaotype) {
        this.caipiaotype = caipiaotype;
        return this;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getWuser() {
        return wuser;
    }

    public void setWuser(String wuser) {
        this.wuser = wuser;
    }


    /**
     * Every WUser setter returns this, so an instance can be filled in one expression, e.g. new
     * WUser().setMid(4).setBuycount(2); fields left unset stay 0 or null.
     */
    public static class WUser{
        private String bingocode;
        private int buycount;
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
}

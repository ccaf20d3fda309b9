/*
 * Holds one shared post's stored fields, a list of image strings, and a nested WUser holder with
 * six fields; the outer class only stores and returns values. The outer setters all return void,
 * while every WUser setter returns this. wuser is kept as a String, and no code here maps it onto
 * the nested WUser type.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.util.List;

/**
 * 分享的详细，包括用户信息
 */

public class ShareDetailBean {

    private int sid;
    private int shopid;
    private String title;
    private String content;
    /**
     * envycount and commentcount are stored, not counted from other data, so they change only
     * through their setters.
     */
    private int envycount;
    private int commentcount;
    private String wuser;
    /**
     * showtime is an int here, while WUser.publishtime is a long; mixing the two in arithmetic
     * widens the int to long.
     */
    private int showtime;
    private int isenvy;
    /**
     * setImages stores the given list reference as is, so later changes made through that list
     * show up in getImages(), and images stays null until set.
     */
    private List<String> images;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public int getIsenvy() {
        return isenvy;
    }

    public void setIsenvy(int isenvy) {
        this.isenvy = isenvy;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEnvycount() {
        return envycount;
    }

    public void setEnvycount(int envycount) {
        this.envycount = envycount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public String getWuser() {
        return wuser;
    }

    public void setWuser(String wuser) {
        this.wuser = wuser;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * WUser can be built in one chain, e.g. new
     * WUser().setShopname(s).setShopperiods(3).setPublishtime(t); any field skipped keeps 0 or
     * null.
     */
    public static class WUser {
        private String shopname;
        private int shopperiods;
        private String bingocode;
        private int buycount;
        private String nickname;
        private long publishtime;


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

        public int getShopperiods() {
            return shopperiods;
        }

        public WUser setShopperiods(int shopperiods) {
            this.shopperiods = shopperiods;
            return this;
        }

        public String getShopname() {
            return shopname;
        }

        public WUser setShopname(String shopname) {
            this.shopname = shopname;
            return this;
        }

        public long getPublishtime() {
            return publishtime;
        }

        public WUser setPublishtime(long publishtime) {
            this.publishtime = publishtime;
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

/*
 * Holds two nested records, award and comment, each a plain field container with the same nine
 * fields; the outer object only stores references to them and does nothing else with them. Both
 * references are null until their setters run, so callers reading getAward() or getComment() must
 * handle null. The two nested types share field names and types but are distinct classes, so one
 * cannot stand in for the other, and moving data between them means copying each field.
 */
package com.norvirix.integralbuy.network.model.bean;

public class NewestBean {

    private AwardEntity award;
    private CommentEntity comment;

    public AwardEntity getAward() {
        return award;
    }

    public void setAward(AwardEntity award) {
        this.award = award;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    /**
     * Every field defaults to 0 or null until set. Only setId and setIsenvy return this, so a
     * chain such as new AwardEntity().setId(5).setIsenvy(1) compiles, while any of the void
     * setters must end a chain or stand as its own statement.
     */
    public static class AwardEntity {

        private int id;
        private String content;
        private int commentcount;
        private int envycount;
        /**
         * showtime is an int here, while OrderDetailBean keeps its showtime as a long; an int tops
         * out at 2147483647, so larger values cannot be held.
         */
        private int showtime;
        private int mid;
        private int shopid;
        private String minfo;
        private int isenvy;

        public int getId() {
            return id;
        }

        public AwardEntity setId(int id) {
            this.id = id;
            return this;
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

        public int getShowtime() {
            return showtime;
        }

        public void setShowtime(int showtime) {
            this.showtime = showtime;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMinfo() {
            return minfo;
        }

        public void setMinfo(String minfo) {
            this.minfo = minfo;
        }

        public int getIsenvy() {
            return isenvy;
        }

        public AwardEntity setIsenvy(int isenvy) {
            this.isenvy = isenvy;
            return this;
        }
    }

    /**
     * Same fields and the same chaining split as AwardEntity: setId and setIsenvy return this, and
     * the other setters return nothing. A freshly constructed instance reads id 0 and isenvy 0,
     * with null for content and minfo.
     */
    public static class CommentEntity {

        private int id;
        private String content;
        private int commentcount;
        private int envycount;
        private int showtime;
        private int mid;
        private int shopid;
        private String minfo;
        private int isenvy;

        public int getId() {
            return id;
        }

        public CommentEntity setId(int id) {
            this.id = id;
            return this;
        }

        public int getIsenvy() {
            return isenvy;
        }

        public CommentEntity setIsenvy(int isenvy) {
            this.isenvy = isenvy;
            return this;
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

        public int getShowtime() {
            return showtime;
        }

        public void setShowtime(int showtime) {
            this.showtime = showtime;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public String getMinfo() {
            return minfo;
        }

        public void setMinfo(String minfo) {
            this.minfo = minfo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

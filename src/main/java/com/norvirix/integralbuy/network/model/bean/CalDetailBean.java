/*
 * Carries the data behind a lottery calculation detail: the draw period, the drawn number, a total
 * and a user code, all as strings, plus a list of order entries. Nested OrderListEntity holds one
 * entry's nickname, buytime and timestamp, and the outer class only stores and returns that list.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.util.List;

/**
 * 时时彩计算详情实体
 */
public class CalDetailBean {

    /**
     * caipiaoperiods : 201608210056
     * caipiaonumber : 06487616
     * totaltime : 1471787394490
     * wusercode : 15398966
     */

    private String caipiaoperiods;
    /**
     * These are kept as strings, so numeric-looking values reach callers as text with any leading
     * zeros intact; nothing here parses them.
     */
    private String caipiaonumber;
    private String totaltime;
    private String wusercode;
    /**
     * buytime : 7小时27分49.486秒
     * timestamp : 1470480397003
     */

    private List<OrderListEntity> orderList;

    public String getCaipiaoperiods() {
        return caipiaoperiods;
    }

    public void setCaipiaoperiods(String caipiaoperiods) {
        this.caipiaoperiods = caipiaoperiods;
    }

    public String getCaipiaonumber() {
        return caipiaonumber;
    }

    public void setCaipiaonumber(String caipiaonumber) {
        this.caipiaonumber = caipiaonumber;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getWusercode() {
        return wusercode;
    }

    public void setWusercode(String wusercode) {
        this.wusercode = wusercode;
    }

    /**
     * Returns the stored list itself, not a copy, and null when no list was set.
     */
    public List<OrderListEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListEntity> orderList) {
        this.orderList = orderList;
    }

    public static class OrderListEntity {
        private String nickname;
        private String buytime;
        /**
         * timestamp is text like the outer totaltime, while buytime beside it is free-form text,
         * as the sample shows.
         */
        private String timestamp;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}

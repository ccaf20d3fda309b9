/*
 * Sign-in state made of four values: days signed, total days, the sign date as text and an isSign
 * flag kept as an int, each stored and returned unchanged.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 签到实体
 */
public class CalendarBean {
    private int signdays;
    private int totaldays;
    private String signdate;
    /**
     * Because isSign is an int, nothing here turns it into true or false.
     */
    private int isSign;

    public void setSigndays(int signdays) {
        this.signdays = signdays;
    }

    public void setTotaldays(int totaldays) {
        this.totaldays = totaldays;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }

    public int getSigndays() {
        return signdays;
    }

    public int getTotaldays() {
        return totaldays;
    }

    public String getSigndate() {
        return signdate;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}

/*
 * Four independent int counters with plain setters and getters; each reads 0 until its setter is
 * called, and no method adds them up or checks them for negative values.
 */
package com.norvirix.integralbuy.network.model.bean;

/**
 * 记录各个订单的数字提醒数目
 */
public class OrderMessageHintBean {

    private int unpay;
    private int unget;
    private int uncomment;
    private int reback;


    public void setUnpay(int unpay) {
        this.unpay = unpay;
    }

    public void setUnget(int unget) {
        this.unget = unget;
    }

    public void setUncomment(int uncomment) {
        this.uncomment = uncomment;
    }

    public void setReback(int reback) {
        this.reback = reback;
    }

    public int getUnpay() {
        return unpay;
    }

    public int getUnget() {
        return unget;
    }

    public int getUncomment() {
        return uncomment;
    }

    public int getReback() {
        return reback;
    }
}

/*
 * Holds one recharge record with plain setters and getters and no logic; each getter returns what
 * was last set.
 */
package com.norvirix.integralbuy.network.model.bean;

public class RechargeFeed {

    private int id;
    private int mid;
    private String code;
    /**
     * money is a float, so an amount like 12345.67 is held as the nearest float, 12345.669921875,
     * not exactly 12345.67.
     */
    private float money;
    private String paytype;
    private int status;
    /**
     * score, time and setcookies are typed Object, so they hold whatever was set, and a caller
     * must check the runtime type before casting or a ClassCastException follows.
     */
    private Object score;
    private Object time;
    private Object setcookies;

    public void setId(int id) {
        this.id = id;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public void setTime(Object time) {
        this.time = time;
    }

    public void setSetcookies(Object setcookies) {
        this.setcookies = setcookies;
    }

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public String getCode() {
        return code;
    }

    public float getMoney() {
        return money;
    }

    public String getPaytype() {
        return paytype;
    }

    public int getStatus() {
        return status;
    }

    public Object getScore() {
        return score;
    }

    public Object getTime() {
        return time;
    }

    public Object getSetcookies() {
        return setcookies;
    }
}

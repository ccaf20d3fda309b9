/*
 * Holds one broadcast entry as three text fields, cover, buytime and area, each with a plain
 * getter and setter that store null unchanged.
 */
package com.norvirix.integralbuy.network.model.bean;

public class BroadcastBean {
    private String cover;
    private String buytime;
    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getCover() {

        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

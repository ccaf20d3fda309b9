/*
 * One participation record: member id, nickname, portrait, purchase count, region text and
 * buytime, each stored and returned unchanged.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

/**
 * 参与记录实体
 */
public class JoinedRecordBean implements Serializable {


    /**
     * mid : 37
     * buycount : 100
     * areaip : 北京市
     * buytime : 100.0
     */

    private int mid;
    /**
     * nickname and portrait are not in the sample, so they stay null unless the response sends
     * them.
     */
    private String nickname;
    private int buycount;
    private String areaip;
    private String portrait;
    /**
     * buytime is a float, matching the sample value 100.0, not a formatted time string like the
     * buytime in BroadcastBean.
     */
    private float buytime;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public String getAreaip() {
        return areaip;
    }

    public void setAreaip(String areaip) {
        this.areaip = areaip;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public float getBuytime() {
        return buytime;
    }

    public void setBuytime(float buytime) {
        this.buytime = buytime;
    }
}

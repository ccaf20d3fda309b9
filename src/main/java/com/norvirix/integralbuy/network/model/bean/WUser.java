/*
 * Serializable Lombok data holder in which only setAreaip is hand-written.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class WUser implements Serializable {

    private int mid;
    private String nickname;
    private int oid;
    private String portrait;
    private int buycount;
    private String buycodes;
    private String bingocode;
    private int publishtime;
    private String areaip;

    /**
     * The setter returns this so calls can be chained; Lombok generates no setAreaip because a
     * method of that name already exists.
     */
    public WUser setAreaip(String areaip) {
        this.areaip = areaip;
        return this;
    }

}

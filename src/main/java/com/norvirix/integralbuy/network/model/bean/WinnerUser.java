/*
 * Lombok data holder like WUser plus an id field; it is not Serializable.
 */
package com.norvirix.integralbuy.network.model.bean;

import lombok.Data;

@Data
public class WinnerUser {

    private int id;
    private int mid;
    private int oid;
    private String nickname;
    private String portrait;
    private int buycount;
    private String buycodes;
    private String bingocode;
    private int publishtime;
    private String areaip;

    /**
     * Returns this for chaining; Lombok then skips generating its own setAreaip.
     */
    public WinnerUser setAreaip(String areaip) {
        this.areaip = areaip;
        return this;
    }

}

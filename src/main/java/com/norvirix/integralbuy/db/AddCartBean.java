package com.norvirix.integralbuy.db;

import java.io.Serializable;

import lombok.Data;

/**
 * A goods issue in the local cart (AddCartDBHelper's table) of a logged-out user; edit and
 * checked are list state only.
 */
@Data
public class AddCartBean implements Serializable {

    public int shopid;
    public int sid;
    public int buycount;
    public int totalmember;
    public int remainmember;
    public String shopname;
    public String shopimg;
    public int step;
    private boolean edit;
    private boolean checked;

    public AddCartBean() {
    }

    public AddCartBean(int shopid, int sid, int buycount, int totalmember, int remainmember, String shopname,
                       String shopimg, int step) {
        this.shopid = shopid;
        this.sid = sid;
        this.buycount = buycount;
        this.totalmember = totalmember;
        this.remainmember = remainmember;
        this.shopname = shopname;
        this.shopimg = shopimg;
        this.step = step;
    }
}

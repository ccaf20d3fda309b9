package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 我的晒单: a won issue not yet shown (showtime 0, shop fields and wuser) or a share already made
 * (showtime in epoch seconds, sid the share's id, and the share's own fields).
 */
@Data
public class MyMakeShareBean implements Serializable {

    private int shopid;
    private String shopname;
    private int shopperiods;
    private String cover;
    private long showtime;
    /**
     * JSON text of a {@link WUser}.
     */
    private String wuser;
    private int sid;
    private int mid;
    private String nickname;
    private String portrait;
    private String title;
    private String content;
    private String images;

    @Data
    public static class WUser implements Serializable {
        private int buycount;
        private String bingocode;
        private long publishtime;
    }
}

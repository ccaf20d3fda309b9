package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 晒单列表项: sid is the share's id, images "u1,u2", showtime in epoch seconds.
 */
@Data
public class ShareListBean implements Serializable {

    private int sid;
    private int mid;
    private String nickname;
    private String portrait;
    private long showtime;
    private String title;
    private String content;
    private String images;
}

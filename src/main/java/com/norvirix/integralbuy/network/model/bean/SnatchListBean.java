package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 夺宝列表项: id is the issue, sid the goods.
 */
@Data
public class SnatchListBean implements Serializable {

    private int id;
    private int sid;
    private String title;
    private String cover;
    private int totalmember;
    private int joinedmember;
    private int remainmember;
    private int step;
}

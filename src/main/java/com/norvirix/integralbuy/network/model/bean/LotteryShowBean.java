/*
 * One winner notice for the home page; Lombok's @Data generates the accessors for its five fields.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 首页中奖通知; publishtime in epoch seconds.
 */
@Data
public class LotteryShowBean implements Serializable {

    private String nickname;
    private String shopname;
    private String publishtime;
    private int shopid;
    private int sid;
}

package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 充值记录; status 0 unpaid, 1 paid, 2 failed.
 */
@Data
public class RechargeRecordBean implements Serializable {

    private long time;
    private int money;
    private String paytype;
    private int status;
}

package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 充值记录; status 0 unpaid, 1 paid, 2 failed.
 */
@Data
public class RechargeRecordBean implements Serializable {

    private long time;
    /**
     * Recharges may be decimal (12.5); BigDecimal shows 50 as "50" and 12.5 as "12.5".
     */
    private BigDecimal money;
    private String paytype;
    private int status;
}

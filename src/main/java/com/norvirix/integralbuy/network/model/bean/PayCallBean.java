package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 下单返回; data is the order code to pay.
 */
@Data
public class PayCallBean implements Serializable {

    private String data;
}

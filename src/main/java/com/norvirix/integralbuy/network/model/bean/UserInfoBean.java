/*
 * Profile fields of one user; Lombok's @Data generates the accessors, and integral, being a float,
 * can hold a fractional balance.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户信息; integral is the balance.
 */
@Data
public class UserInfoBean implements Serializable {

    private int id;
    private String nickname;
    private String portrait;
    private String mobile;
    private float integral;
}

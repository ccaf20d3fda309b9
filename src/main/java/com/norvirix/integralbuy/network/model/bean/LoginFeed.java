/*
 * Data the server returns on login; Lombok's @Data generates the accessors for these five fields.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 登录返回
 */
@Data
public class LoginFeed implements Serializable {

    private int userid;
    private String token;
    private int mid;
    private String name;
    private String mobile;
}

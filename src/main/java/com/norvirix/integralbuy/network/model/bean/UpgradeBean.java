/*
 * Version information from the server, with every field kept as text; Lombok's @Data generates the
 * accessors.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 版本信息; code is the version name.
 */
@Data
public class UpgradeBean implements Serializable {

    private String code;
    private String remark;
    private String url;
    private String createtime;
    private String dimensional2D;
}

/*
 * One category entry with its cid, cname and icon; Lombok's @Data generates the accessors.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 分类
 */
@Data
public class SortListBean implements Serializable {

    private int cid;
    private String cname;
    private String icon;
}

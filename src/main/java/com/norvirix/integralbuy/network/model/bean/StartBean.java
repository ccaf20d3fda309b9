/*
 * The launch screen advertisement's image and ad_link; Lombok's @Data generates the accessors.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 启动页广告
 */
@Data
public class StartBean implements Serializable {

    private String image;
    private String ad_link;
}

/*
 * One carousel image and its link; Lombok's @Data generates the accessors.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 首页轮播图
 */
@Data
public class HomeTopBean implements Serializable {

    private String img;
    private String link;
}

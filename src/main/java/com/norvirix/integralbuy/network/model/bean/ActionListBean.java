/*
 * One activity entry from the server; Lombok's @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 活动
 */
@Data
public class ActionListBean implements Serializable {

    private String icon;
    private String title;
    private String subhead;
    private String link;
    private String image;
    private String content;
}

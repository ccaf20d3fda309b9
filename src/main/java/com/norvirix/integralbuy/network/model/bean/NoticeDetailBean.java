/*
 * Title, time and content of one notice; Lombok's @Data generates the accessors.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 公告详情; addtime in epoch seconds.
 */
@Data
public class NoticeDetailBean implements Serializable {

    private String title;
    private long addtime;
    private String content;
}

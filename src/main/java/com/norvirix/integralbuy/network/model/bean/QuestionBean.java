package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 常见问题; read is the list's expanded state, not sent by the server.
 */
@Data
public class QuestionBean implements Serializable {

    private String title;
    private String content;
    private boolean read;
}

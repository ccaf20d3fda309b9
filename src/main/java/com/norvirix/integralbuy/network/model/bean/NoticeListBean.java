package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 公告/消息: type 0 is a public notice (read state kept locally in hasRead), type 1 a user
 * message (read state in readstatus, 0 unread). The stored fields are public for NoticeDBHelper.
 */
@Data
public class NoticeListBean implements Serializable {

    public int id;
    public String title;
    public String content;
    public long addtime;
    public String icon;
    private int readstatus;
    private int type;
    private boolean hasRead;
}

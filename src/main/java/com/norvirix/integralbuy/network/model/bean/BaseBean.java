/*
 * Generic response envelope: retcode and retmsg carry the status of a call and data carries its
 * payload, typed by T, so one class can wrap payloads of different types.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

/**
 * 基础json 实体
 */
public class BaseBean<T> implements Serializable {
    private int retcode;
    private String retmsg;
    private T data;

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public int getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

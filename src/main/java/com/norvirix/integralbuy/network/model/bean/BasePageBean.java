package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 分页数据: total is the number of pages, records the number of rows, rows the page's items.
 */
@Data
public class BasePageBean<T> implements Serializable {

    private int page;
    private int total;
    private int records;
    private T rows;
}

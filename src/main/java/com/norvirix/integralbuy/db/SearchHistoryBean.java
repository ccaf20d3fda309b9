package com.norvirix.integralbuy.db;

import java.io.Serializable;

import lombok.Data;

/**
 * A row of SearchDBHelper's table; searchtime in ms.
 */
@Data
public class SearchHistoryBean implements Serializable {

    public int id;
    public String searchtext;
    public long searchtime;
}

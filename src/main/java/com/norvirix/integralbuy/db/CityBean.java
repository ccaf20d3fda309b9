package com.norvirix.integralbuy.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 市: CitySort is the city code, consecutive within a province; ProID is the province's ProSort.
 */
@Data
@NoArgsConstructor
@DatabaseTable(tableName = "T_City")
public class CityBean implements Serializable {

    @DatabaseField(columnName = "CityName")
    private String cityName;
    @DatabaseField(columnName = "CitySort", id = true)
    private int citySort;
    @DatabaseField(columnName = "ProID")
    private int proID;

    public CityBean(String cityName, int citySort, int proID) {
        this.cityName = cityName;
        this.citySort = citySort;
        this.proID = proID;
    }
}

package com.norvirix.integralbuy.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 区/县: ZoneID is the zone code, consecutive within a city; CityID is the city's CitySort.
 */
@Data
@NoArgsConstructor
@DatabaseTable(tableName = "T_Zone")
public class ZoneBean implements Serializable {

    @DatabaseField(columnName = "ZoneName")
    private String zoneName;
    @DatabaseField(columnName = "ZoneID", id = true)
    private int zoneID;
    @DatabaseField(columnName = "CityID")
    private int cityID;

    public ZoneBean(String zoneName, int zoneID, int cityID) {
        this.zoneName = zoneName;
        this.zoneID = zoneID;
        this.cityID = cityID;
    }
}

/*
 * An ORMLite-mapped row of the T_Province table; Lombok's @Data generates the getters, setters,
 * equals and hashCode, and the no-argument constructor lets ORMLite create the rows it reads.
 */
package com.norvirix.integralbuy.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 省: ProSort is the province code, numbered 1..N in list order.
 */
@Data
@NoArgsConstructor
@DatabaseTable(tableName = "T_Province")
public class ProvinceBean implements Serializable {

    @DatabaseField(columnName = "ProName")
    private String proName;
    /**
     * The primary key, which CityBean.proID refers to.
     */
    @DatabaseField(columnName = "ProSort", id = true)
    private int proSort;
    @DatabaseField(columnName = "ProRemark")
    private String proRemark;

    public ProvinceBean(String proName, int proSort, String proRemark) {
        this.proName = proName;
        this.proSort = proSort;
        this.proRemark = proRemark;
    }
}

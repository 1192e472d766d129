package com.quaridor.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A region under a province or city, by name. */
@DatabaseTable(tableName = "province_city_next")
public class ProvinceCityNext {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String region_name;

    public String getRegion_name() {
        return region_name;
    }
}

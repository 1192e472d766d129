package com.quaridor.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A hot city of the city picker (region_id, region_name as the server's city_list.hot_city gives them). */
@DatabaseTable(tableName = "hot_city")
public class HotCity {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String region_id;
    @DatabaseField
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}

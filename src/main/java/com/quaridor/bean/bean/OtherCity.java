package com.quaridor.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A city of the city picker, under its index letter (city_list.other_city[].city[]). */
@DatabaseTable(tableName = "other_city")
public class OtherCity {
    /**
     * The database assigns this id on insert, and ORMLite writes it back into the object. Leave it
     * 0 when creating a row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String letter;
    @DatabaseField
    private String region_id;
    @DatabaseField
    private String region_name;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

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

/*
 * Pairs a building number with its id, both kept as strings behind plain getters and setters;
 * nothing checks or converts them, and an unset field reads as null.
 */
package com.quaridor.loginactivity;

/** A building of the chosen community. */
public class BulidingNumberBean {
    private String building_no;
    private String building_id;

    public String getBuilding_no() {
        return building_no;
    }

    public void setBuilding_no(String building_no) {
        this.building_no = building_no;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }
}

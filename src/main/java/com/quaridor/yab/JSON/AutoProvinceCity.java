package com.quaridor.yab.JSON;

/** The place of the phone's location (region/gps2add reply). */
public class AutoProvinceCity {
    private String city;
    private String city_id;
    private String district;

    public String getCity() {
        return city;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDistrict() {
        return district;
    }
}

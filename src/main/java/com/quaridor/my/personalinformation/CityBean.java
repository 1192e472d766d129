package com.quaridor.my.personalinformation;

/** A city of the city picker list, under its index letter ("*" for hot cities). */
public class CityBean {
    private String city;
    private String sortLetters;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

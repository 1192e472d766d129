/*
 * Holds one door-opening record with getters only; with no setters or constructor, its fields get
 * values only through reflection, as a JSON parser does, and all of them stay strings.
 */
package com.quaridor.zhineng.bean;

/** A door-opening record. */
public class KMJiLu {
    private String door_eq_name;
    private String is_success;
    private String post_time;
    private String link_type;
    private String open_type;

    public String getDoor_eq_name() {
        return door_eq_name;
    }

    public String getIs_success() {
        return is_success;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getOpen_type() {
        return open_type;
    }
}

/*
 * Parses the home red-packet flags and time window from JSON with Gson. The object has no setters,
 * so it is read-only after parsing.
 */
package com.quaridor.bean;

import com.google.gson.Gson;

/** The red-packet draw of the home page (hongbao); times in epoch seconds. */
public class HomeRedBao {
    private String is_show_hongbao;
    private String is_open;
    private long start_time;
    private long last_time;

    public static HomeRedBao objectFromData(String str) {

        // Gson fills fields by name. Missing keys leave the strings null and the two times at 0,
        // and null input gives null.
        return new Gson().fromJson(str, HomeRedBao.class);
    }

    public String getIs_show_hongbao() {
        return is_show_hongbao;
    }

    public String getIs_open() {
        return is_open;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getLast_time() {
        return last_time;
    }
}

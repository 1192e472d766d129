/*
 * Holds a ticker notice's text and link, read from a JSON array with Gson.
 */
package com.quaridor.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** A notice of the home ticker (notice_bbs). */
public class WeatherBean {
    private String notice_content;
    private String show_url;

    public static List<WeatherBean> arrayWeatherBeanFromData(String str) {
        // The TypeToken carries the list element type into Gson. Null input gives null.
        Type listType = new TypeToken<ArrayList<WeatherBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getNotice_content() {
        return notice_content;
    }

    public String getShow_url() {
        return show_url;
    }
}

/*
 * Holds one named group of AppBean entries; Gson parses tag_data as a nested array of AppBean
 * objects. Its factories mirror AppBean's: they parse the whole string or a keyed value, into one
 * object or a list. The keyed forms print a JSONException and return null or an empty list.
 * AppRootAdapter shows tag_name as the group title and hands tag_data to a grid.
 */
package com.quaridor.applist.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRootBean {

    private String tag_name;
    /**
     * Element type comes from the field's generic declaration, so Gson builds AppBean objects
     * without a TypeToken.
     */
    private List<AppBean> tag_data;

    public static AppRootBean objectFromData(String str) {

        return new Gson().fromJson(str, AppRootBean.class);
    }

    public static AppRootBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AppRootBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AppRootBean> arrayAppRootBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<AppRootBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<AppRootBean> arrayAppRootBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AppRootBean>>() {
            }.getType();

            // A missing key or malformed str lands in the catch, which yields an empty list.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }



    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * Null when the JSON omits tag_data; AppRootAdapter then gives AppAdapter an empty list.
     */
    public List<AppBean> getTag_data() {
        return tag_data;
    }

    public void setTag_data(List<AppBean> tag_data) {
        this.tag_data = tag_data;
    }

}

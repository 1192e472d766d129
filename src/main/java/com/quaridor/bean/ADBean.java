/*
 * Holds one opening ad read from JSON by Gson: its picture, how it opens, its target address and
 * two app identifiers. arrayADBeanFromData turns the text of a JSON array into a list of these.
 */
package com.quaridor.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** An opening ad, from the home reply's boot_adv list (cached under openAD). */
public class ADBean {
    private String img_url;
    private String open_type;
    private String ad_url;
    private String app_key;
    private String app_id;

    public static List<ADBean> arrayADBeanFromData(String str) {
        // The TypeToken keeps the element type, so Gson builds ADBean objects rather than maps.
        Type listType = new TypeToken<ArrayList<ADBean>>() {
        }.getType();

        // Gson returns null for null or empty text, and that null goes back to the caller.
        return new Gson().fromJson(str, listType);
    }

    public String getImg_url() {
        return img_url;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getApp_id() {
        return app_id;
    }
}

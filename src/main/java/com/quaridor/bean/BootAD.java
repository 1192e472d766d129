package com.quaridor.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** A boot ad of the home reply (boot_adv), preloaded for the opening screen. */
public class BootAD {
    private String img_url;

    /** An empty list when the text holds no array. */
    public static List<BootAD> arrayBootADFromData(String str) {
        Type listType = new TypeToken<ArrayList<BootAD>>() {
        }.getType();
        List<BootAD> list = new Gson().fromJson(str, listType);
        return list == null ? new ArrayList<BootAD>() : list;
    }

    public String getImg_url() {
        return img_url;
    }
}

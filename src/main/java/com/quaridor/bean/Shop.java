package com.quaridor.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** A hot goods item of the home page (hot_goods). */
public class Shop {

    public static List<Shop> arrayShopFromData(String str) {
        Type listType = new TypeToken<ArrayList<Shop>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
}

/*
 * Holds one hot goods item read from JSON. arrayShopFromData turns a JSON array into a list of
 * these items.
 */
package com.quaridor.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** A hot goods item of the home page (hot_goods). */
public class Shop {
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_img;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public static List<Shop> arrayShopFromData(String str) {
        // The anonymous TypeToken keeps the generic element type, which Gson needs to build Shop
        // objects rather than maps. Null input returns null, and an empty array returns an empty
        // list.
        Type listType = new TypeToken<ArrayList<Shop>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
}

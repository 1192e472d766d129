/*
 * Wraps the hot-city table. The constructor seeds the table once from the bundled JSON when it
 * holds no rows, and the query methods read it back in id order. cityList is shared with
 * OtherCity_Dao, which reads the other_city part of the same file.
 */
package com.quaridor.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.quaridor.bean.bean.HotCity;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;
import com.quaridor.yab.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.Scanner;

/**
 * The hot cities of the city picker, in the order stored. An empty table is first filled from the
 * bundled city list (res/raw/city_list.json, the shape of the server's city_list).
 */
public class HotCity_Dao {
    private Dao<HotCity, Integer> dao;

    public HotCity_Dao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).dao(HotCity.class);
            // Seeding only when the table is empty keeps repeated constructions from adding
            // duplicate rows.
            if (dao.countOf() == 0) {
                String hot = cityList(context).getJSONArray("hot_city").toString();
                // Gson maps each hot_city object onto HotCity by field name.
                List<HotCity> cities = new Gson().fromJson(hot, new TypeToken<List<HotCity>>() {
                }.getType());
                // Passing a collection to create inserts every parsed city.
                dao.create(cities);
            }
        } catch (SQLException | IOException | JSONException e) {
            // Any failure is only printed. The table may then be left empty, and dao stays null if
            // the lookup itself failed.
            e.printStackTrace();
        }
    }

    /** The bundled city list: {hot_city: [{region_id, region_name}], other_city: [{city: [{letter, region_id, region_name}]}]}. */
    static JSONObject cityList(Context context) throws IOException, JSONException {
        InputStream in = context.getResources().openRawResource(R.raw.city_list);
        try {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token. An empty resource would throw NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            // The finally block closes the stream even when parsing throws.
            in.close();
        }
    }

    public List<HotCity> queryAll() throws SQLException {
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public List<HotCity> getCallsByregion_name(String region_name) throws SQLException {
        // SelectArg binds region_name as a query parameter instead of splicing it into the SQL.
        // Only exact matches are returned.
        return dao.queryBuilder().orderBy("id", true).where().eq("region_name", new SelectArg(region_name)).query();
    }

    public void add(HotCity hotCity) throws SQLException {
        dao.create(hotCity);
    }

    public void clear() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Wraps the other-city table the same way HotCity_Dao wraps hot cities. It seeds from the
 * other_city array, which is grouped: each group holds a city array, and the cities of every group
 * are inserted in turn, in file order.
 */
package com.quaridor.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.quaridor.bean.bean.OtherCity;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/** The other cities of the city picker, in the order stored; an empty table is filled from the bundled city list. */
public class OtherCity_Dao {
    private Dao<OtherCity, Integer> dao;

    public OtherCity_Dao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).dao(OtherCity.class);
            if (dao.countOf() == 0) {
                JSONArray groups = HotCity_Dao.cityList(context).getJSONArray("other_city");
                // Groups are flattened into one table. For example, two groups of 3 and 5 cities
                // yield 8 rows, with group order kept.
                for (int i = 0; i < groups.length(); i++) {
                    String city = groups.getJSONObject(i).getJSONArray("city").toString();
                    List<OtherCity> cities = new Gson().fromJson(city, new TypeToken<List<OtherCity>>() {
                    }.getType());
                    // Inserts happen one group at a time. If a later group fails to parse, earlier
                    // groups stay in the table, and the next construction skips seeding because
                    // the count is no longer zero.
                    dao.create(cities);
                }
            }
        } catch (SQLException | IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public List<OtherCity> queryAll() throws SQLException {
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public List<OtherCity> getallByregion_name(String region_name) throws SQLException {
        // Uses the same exact-match lookup as HotCity_Dao, with the name bound through SelectArg.
        return dao.queryBuilder().orderBy("id", true).where().eq("region_name", new SelectArg(region_name)).query();
    }

    public void add(OtherCity otherCity) throws SQLException {
        dao.create(otherCity);
    }

    public void clear() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

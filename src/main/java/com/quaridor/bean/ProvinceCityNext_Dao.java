/*
 * Gives read-only access to the stored region rows through the shared DatabaseHelper; it never
 * writes.
 */
package com.quaridor.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaridor.bean.bean.ProvinceCityNext;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/** The stored regions, in the order stored. */
public class ProvinceCityNext_Dao {
    private Dao<ProvinceCityNext, Integer> dao;

    public ProvinceCityNext_Dao(Context context) {
        try {
            // A failed lookup is only printed and leaves dao null.
            dao = DatabaseHelper.getHelper(context).dao(ProvinceCityNext.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ProvinceCityNext> queryAll() throws SQLException {
        // Rows come back sorted ascending by id.
        return dao.queryBuilder().orderBy("id", true).query();
    }
}

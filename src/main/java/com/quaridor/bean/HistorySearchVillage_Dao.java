/*
 * Reads and wipes the community search history table through an ORMLite DAO taken from the shared
 * DatabaseHelper.
 */
package com.quaridor.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaridor.bean.bean.HistorySearchVillage;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/** The community search history, oldest entry first. */
public class HistorySearchVillage_Dao {
    private Dao<HistorySearchVillage, Integer> dao;

    public HistorySearchVillage_Dao(Context context) {
        try {
            // If the lookup throws, the error is only printed and dao stays null, so later calls
            // would fail on use.
            dao = DatabaseHelper.getHelper(context).dao(HistorySearchVillage.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<HistorySearchVillage> queryAll() throws SQLException {
        // Rows are sorted ascending by the id column.
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public void clear() {
        try {
            // A delete builder with no where clause removes every row.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

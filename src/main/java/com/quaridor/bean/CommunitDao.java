/*
 * Wraps an ORMLite DAO for the stored communities, taken from DatabaseHelper. It lists the rows in
 * ascending id order, adds or removes one row, or clears the table.
 */
package com.quaridor.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaridor.bean.bean.Community;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/** The user's communities in the order they were stored; row 0 is the current community. */
public class CommunitDao {
    private Dao<Community, Integer> dao;

    public CommunitDao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).dao(Community.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new wrapper on each call rather than sharing one.
     */
    public static CommunitDao getInstance(Context context) {
        return new CommunitDao(context);
    }

    public List<Community> queryAll() throws SQLException {
        // Ordered by the id column, ascending; callers treat index 0 as the current community.
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public List<Community> getCalls() throws SQLException {
        // Gives the same result as queryAll.
        return queryAll();
    }

    public void add(Community community) throws SQLException {
        dao.create(community);
    }

    public void remove(Community community) throws SQLException {
        dao.delete(community);
    }

    public void clear() {
        try {
            // A delete builder with no where clause deletes every row in the table.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

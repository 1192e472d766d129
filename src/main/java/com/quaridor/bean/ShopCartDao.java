/*
 * Wraps the cart table. Unlike the other DAOs here, its read methods catch SQLException themselves
 * and fall back to an empty list or zero, so callers never see that exception.
 */
package com.quaridor.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaridor.bean.bean.ShopCart;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The local shopping cart; the cart badge shows how many lines it holds. */
public class ShopCartDao {
    private Dao<ShopCart, Integer> dao;

    public ShopCartDao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).dao(ShopCart.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static ShopCartDao getInstance(Context context) {
        return new ShopCartDao(context);
    }

    public List<ShopCart> queryAlls() {
        try {
            return dao.queryBuilder().orderBy("id", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed query yields an empty list, so the cart looks empty.
            return new ArrayList<ShopCart>();
        }
    }

    public int getCount() {
        try {
            // countOf returns a long, and the cast to int truncates counts above
            // Integer.MAX_VALUE.
            return (int) dao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            // On a database error the badge count falls back to 0.
            return 0;
        }
    }

    public void clear() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

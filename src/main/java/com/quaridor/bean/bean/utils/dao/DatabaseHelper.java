package com.quaridor.bean.bean.utils.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** The app's one database. Each DAO asks for its table, which is made on first use. */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "quaridor.db", null, 1);
        this.context = context;
    }

    /** One helper per application (a new application, as in a fresh start, gets a new one). */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    public <D extends Dao<T, ?>, T> D dao(Class<T> clazz) throws SQLException {
        TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
        return getDao(clazz);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}

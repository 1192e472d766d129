package com.quaridor.bean.bean;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;
import com.quaridor.xutlstools.httptools.AppcationHome;

import java.sql.SQLException;

/** An entry of the community search history: the community's name and id. */
@DatabaseTable(tableName = "history_search_village")
public class HistorySearchVillage {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String name_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_id() {
        return name_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    /** Stores this entry as a new row at the end of the history (each call adds a row). */
    public void create() throws SQLException {
        Dao<HistorySearchVillage, Integer> dao = DatabaseHelper.getHelper(AppcationHome.getContext()).dao(HistorySearchVillage.class);
        dao.create(this);
    }
}

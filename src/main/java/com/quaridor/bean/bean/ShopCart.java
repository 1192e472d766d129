package com.quaridor.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A line of the local shopping cart. */
@DatabaseTable(tableName = "shop_cart")
public class ShopCart {
    @DatabaseField(generatedId = true)
    private int id;
}

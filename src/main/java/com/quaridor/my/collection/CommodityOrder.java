package com.quaridor.my.collection;

import com.quaridor.yab.BaseActivity;

/** Goods orders: its screen belongs to the larger app. */
public class CommodityOrder extends BaseActivity {
}

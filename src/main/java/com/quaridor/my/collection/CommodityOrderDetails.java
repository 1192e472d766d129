package com.quaridor.my.collection;

import com.quaridor.yab.BaseActivity;

/** Order detail: its screen belongs to the larger app. */
public class CommodityOrderDetails extends BaseActivity {
}

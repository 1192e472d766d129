package com.quaridor.discovery.activity;

import com.quaridor.yab.BaseActivity;

/** Discounts nearby: its screen belongs to the larger app. */
public class SideDiscountActivity extends BaseActivity {
}

package com.quaridor.discovery.shopping;

import com.quaridor.yab.BaseActivity;

/** Merchants nearby: its screen belongs to the larger app. */
public class Merchant extends BaseActivity {
}

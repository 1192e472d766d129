package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Repair orders: its screen belongs to the larger app. */
public class RepairsbillActivity1 extends BaseActivity {
}

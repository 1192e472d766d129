package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Repair detail by id: its screen belongs to the larger app. */
public class RepairInfoActivity1 extends BaseActivity {
}

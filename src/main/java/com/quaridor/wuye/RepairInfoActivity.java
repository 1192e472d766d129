package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Repair detail: its screen belongs to the larger app. */
public class RepairInfoActivity extends BaseActivity {
}

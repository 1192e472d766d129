package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Repair request: its screen belongs to the larger app. */
public class RepairsActivity extends BaseActivity {
}

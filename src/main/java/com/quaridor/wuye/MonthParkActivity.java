package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Monthly parking: its screen belongs to the larger app. */
public class MonthParkActivity extends BaseActivity {
}

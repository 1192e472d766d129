package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Bill list: its screen belongs to the larger app. */
public class WuyeBillListActivity extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Service guide: its screen belongs to the larger app. */
public class BanshizhinanActivity extends BaseActivity {
}

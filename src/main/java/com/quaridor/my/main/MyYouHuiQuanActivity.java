package com.quaridor.my.main;

import com.quaridor.yab.BaseActivity;

/** My coupons: its screen belongs to the larger app. */
public class MyYouHuiQuanActivity extends BaseActivity {
}

package com.quaridor.zhineng.activity;

import com.quaridor.yab.BaseActivity;

/** Key application: its screen belongs to the larger app. */
public class ShenQingYaoShiActivity extends BaseActivity {
}

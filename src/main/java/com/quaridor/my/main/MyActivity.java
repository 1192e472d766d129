package com.quaridor.my.main;

import com.quaridor.yab.BaseActivity;

/** My activities: its screen belongs to the larger app. */
public class MyActivity extends BaseActivity {
}

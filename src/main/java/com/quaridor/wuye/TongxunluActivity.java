package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Phone book: its screen belongs to the larger app. */
public class TongxunluActivity extends BaseActivity {
}

package com.quaridor.yunchart.ovactivity;

import com.quaridor.yab.BaseActivity;

/** Follows: its screen belongs to the larger app. */
public class GuanZhu2Activity extends BaseActivity {
}

package com.quaridor.yunchart.ovactivity;

import com.quaridor.yab.BaseActivity;

/** System messages: its screen belongs to the larger app. */
public class XiaoXiActivity extends BaseActivity {
}

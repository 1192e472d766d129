package com.quaridor.yunchart.ovactivity;

import com.quaridor.yab.BaseActivity;

/** New neighbours: its screen belongs to the larger app. */
public class NewLinActivity extends BaseActivity {
}

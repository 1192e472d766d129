package com.quaridor.yunchart.ovactivity;

import com.quaridor.yab.BaseActivity;

/** Who viewed me: its screen belongs to the larger app. */
public class LookMeActivity extends BaseActivity {
}

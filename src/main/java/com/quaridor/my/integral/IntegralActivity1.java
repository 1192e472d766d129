package com.quaridor.my.integral;

import com.quaridor.yab.BaseActivity;

/** Points: its screen belongs to the larger app. */
public class IntegralActivity1 extends BaseActivity {
}

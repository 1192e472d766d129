package com.quaridor.my.integral;

import com.quaridor.yab.BaseActivity;

/** Points record: its screen belongs to the larger app. */
public class IntegralRecord extends BaseActivity {
}

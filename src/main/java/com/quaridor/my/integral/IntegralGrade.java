package com.quaridor.my.integral;

import com.quaridor.yab.BaseActivity;

/** Points level: its screen belongs to the larger app. */
public class IntegralGrade extends BaseActivity {
}

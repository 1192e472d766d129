package com.quaridor.my.integral;

import com.quaridor.yab.BaseActivity;

/** Points top-up record: its screen belongs to the larger app. */
public class IntegralRechargeRecord extends BaseActivity {
}

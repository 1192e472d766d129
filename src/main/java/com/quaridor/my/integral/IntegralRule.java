package com.quaridor.my.integral;

import com.quaridor.yab.BaseActivity;

/** Points rules: its screen belongs to the larger app. */
public class IntegralRule extends BaseActivity {
}

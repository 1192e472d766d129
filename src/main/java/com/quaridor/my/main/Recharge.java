package com.quaridor.my.main;

import com.quaridor.yab.BaseActivity;

/** Recharge: its screen belongs to the larger app. */
public class Recharge extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Repair services: its screen belongs to the larger app. */
public class WeixiufuwuActivity extends BaseActivity {
}

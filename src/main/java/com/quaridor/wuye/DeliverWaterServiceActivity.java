package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Water delivery: its screen belongs to the larger app. */
public class DeliverWaterServiceActivity extends BaseActivity {
}

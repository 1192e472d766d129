package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Water card top-up: its screen belongs to the larger app. */
public class WaterCad_BuyWaterActivity extends BaseActivity {
}

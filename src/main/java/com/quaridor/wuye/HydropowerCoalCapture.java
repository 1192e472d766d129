package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Water, electricity and gas: its screen belongs to the larger app. */
public class HydropowerCoalCapture extends BaseActivity {
}

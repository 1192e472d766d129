package com.quaridor.car;

import com.quaridor.yab.BaseActivity;

/** Parking: its screen belongs to the larger app. */
public class ParkActivity extends BaseActivity {
}

package com.quaridor.my.district;

import com.quaridor.yab.BaseActivity;

/** Parking information: its screen belongs to the larger app. */
public class ParkingInformation extends BaseActivity {
}

package com.quaridor.my.district;

import com.quaridor.yab.BaseActivity;

/** Flea market: its screen belongs to the larger app. */
public class FleaMarketActivity extends BaseActivity {
}

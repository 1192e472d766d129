package com.quaridor.lly;

import com.quaridor.yab.BaseActivity;

/** Community details: its screen belongs to the larger app. */
public class VillageDetailsActivity extends BaseActivity {
}

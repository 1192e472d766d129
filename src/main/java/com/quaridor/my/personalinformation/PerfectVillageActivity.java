package com.quaridor.my.personalinformation;

import com.quaridor.yab.BaseActivity;

/** Complete the community: its screen belongs to the larger app. */
public class PerfectVillageActivity extends BaseActivity {
}

package com.quaridor.my.personalinformation;

import com.quaridor.yab.BaseActivity;

/** Community not found: its screen belongs to the larger app. */
public class NoVillageInformationActivity extends BaseActivity {
}

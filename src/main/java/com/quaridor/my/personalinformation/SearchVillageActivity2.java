package com.quaridor.my.personalinformation;

import com.quaridor.yab.BaseActivity;

/** Community search: its screen belongs to the larger app. */
public class SearchVillageActivity2 extends BaseActivity {
}

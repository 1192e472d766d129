package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Errand service: its screen belongs to the larger app. */
public class RunErrandsServiceActivity extends BaseActivity {
}

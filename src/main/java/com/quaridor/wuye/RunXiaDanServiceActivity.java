package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Errand order: its screen belongs to the larger app. */
public class RunXiaDanServiceActivity extends BaseActivity {
}

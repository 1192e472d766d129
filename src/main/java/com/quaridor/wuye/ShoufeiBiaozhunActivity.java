package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Fee standards: its screen belongs to the larger app. */
public class ShoufeiBiaozhunActivity extends BaseActivity {
}

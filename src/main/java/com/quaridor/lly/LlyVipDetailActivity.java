package com.quaridor.lly;

import com.quaridor.yab.BaseActivity;

/** Post detail: its screen belongs to the larger app. */
public class LlyVipDetailActivity extends BaseActivity {
}

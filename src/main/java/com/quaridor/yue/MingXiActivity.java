package com.quaridor.yue;

import com.quaridor.yab.BaseActivity;

/** Balance details: its screen belongs to the larger app. */
public class MingXiActivity extends BaseActivity {
}

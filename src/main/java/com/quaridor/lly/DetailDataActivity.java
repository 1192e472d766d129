package com.quaridor.lly;

import com.quaridor.yab.BaseActivity;

/** User profile: its screen belongs to the larger app. */
public class DetailDataActivity extends BaseActivity {
}

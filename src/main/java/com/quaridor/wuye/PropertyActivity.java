package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Property company: its screen belongs to the larger app. */
public class PropertyActivity extends BaseActivity {
}

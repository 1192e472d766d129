package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Government service list: its screen belongs to the larger app. */
public class ZhengWuActivity extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Housekeeping: its screen belongs to the larger app. */
public class JiazhengfuwuActivity extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Bill payment: its screen belongs to the larger app. */
public class JiaofeiActivity extends BaseActivity {
}

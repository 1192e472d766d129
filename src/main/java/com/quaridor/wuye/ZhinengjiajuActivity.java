package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Smart home: its screen belongs to the larger app. */
public class ZhinengjiajuActivity extends BaseActivity {
}

package com.quaridor.zhineng.activity;

import com.quaridor.yab.BaseActivity;

/** Door opening: its screen belongs to the larger app. */
public class LLKActivity extends BaseActivity {
}

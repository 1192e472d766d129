package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Community news: its screen belongs to the larger app. */
public class ShequxinwenActivity extends BaseActivity {
}

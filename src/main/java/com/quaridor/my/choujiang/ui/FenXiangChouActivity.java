package com.quaridor.my.choujiang.ui;

import com.quaridor.yab.BaseActivity;

/** Share a lottery prize: its screen belongs to the larger app. */
public class FenXiangChouActivity extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Health care: its screen belongs to the larger app. */
public class JiankangguanjiaActivity extends BaseActivity {
}

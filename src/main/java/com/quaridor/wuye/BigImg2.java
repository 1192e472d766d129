package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Picture viewer: its screen belongs to the larger app. */
public class BigImg2 extends BaseActivity {
}

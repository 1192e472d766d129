package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Information: its screen belongs to the larger app. */
public class XinxizixunActivity extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Repair shop: its screen belongs to the larger app. */
public class WeiXiuStore extends BaseActivity {
}

package com.quaridor.my.zhengwu;

import com.quaridor.yab.BaseActivity;

/** Government services: its screen belongs to the larger app. */
public class ZhiHuiZhengWuActivity extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Notice: its screen belongs to the larger app. */
public class NoticeDetailActivity extends BaseActivity {
}

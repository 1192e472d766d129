package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Notices: its screen belongs to the larger app. */
public class NoticeListActivity extends BaseActivity {
}

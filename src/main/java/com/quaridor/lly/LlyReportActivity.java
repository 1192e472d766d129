package com.quaridor.lly;

import com.quaridor.yab.BaseActivity;

/** Report a post: its screen belongs to the larger app. */
public class LlyReportActivity extends BaseActivity {
}

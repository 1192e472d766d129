package com.quaridor.yunchart.ovactivity;

import com.quaridor.yab.BaseActivity;

/** Search: its screen belongs to the larger app. */
public class SearchActivity extends BaseActivity {
}

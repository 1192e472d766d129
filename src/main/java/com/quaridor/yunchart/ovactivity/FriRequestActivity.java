package com.quaridor.yunchart.ovactivity;

import com.quaridor.yab.BaseActivity;

/** Friend requests: its screen belongs to the larger app. */
public class FriRequestActivity extends BaseActivity {
}

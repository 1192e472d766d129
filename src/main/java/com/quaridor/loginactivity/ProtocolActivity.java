package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** User agreement: its screen belongs to the larger app. */
public class ProtocolActivity extends BaseActivity {
}

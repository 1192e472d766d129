package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Owner identity: its screen belongs to the larger app. */
public class YezhuIdActivity extends BaseActivity {
}

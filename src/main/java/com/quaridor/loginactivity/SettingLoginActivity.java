package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Login again: its screen belongs to the larger app. */
public class SettingLoginActivity extends BaseActivity {
}

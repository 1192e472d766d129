package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Login: its screen belongs to the larger app. */
public class LoginActivity extends BaseActivity {
}

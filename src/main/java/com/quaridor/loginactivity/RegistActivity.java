package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Registration: its screen belongs to the larger app. */
public class RegistActivity extends BaseActivity {
}

package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Unit number: its screen belongs to the larger app. */
public class Unit_numberActivity extends BaseActivity {
}

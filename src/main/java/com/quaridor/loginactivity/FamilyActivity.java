package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Family role: its screen belongs to the larger app. */
public class FamilyActivity extends BaseActivity {
}

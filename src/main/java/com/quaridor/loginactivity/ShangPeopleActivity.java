package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Merchant staff verification: its screen belongs to the larger app. */
public class ShangPeopleActivity extends BaseActivity {
}

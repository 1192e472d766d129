package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Property staff verification: its screen belongs to the larger app. */
public class WuyePeopleActivity extends BaseActivity {
}

package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** App update: its screen belongs to the larger app. */
public class Update_Activity extends BaseActivity {
}

package com.quaridor.my.setup;

import com.quaridor.yab.BaseActivity;

/** Settings: its screen belongs to the larger app. */
public class SetupMain extends BaseActivity {
}

package com.quaridor.my.main;

import com.quaridor.yab.BaseActivity;

/** Friends: its screen belongs to the larger app. */
public class Friends extends BaseActivity {
}

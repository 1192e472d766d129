package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Praise or complaint: its screen belongs to the larger app. */
public class ParseActivity2 extends BaseActivity {
}

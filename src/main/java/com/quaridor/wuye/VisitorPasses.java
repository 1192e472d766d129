package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Visitor passes: its screen belongs to the larger app. */
public class VisitorPasses extends BaseActivity {
}

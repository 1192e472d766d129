package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Convenience services: its screen belongs to the larger app. */
public class BianMinFuWu1Activity extends BaseActivity {
}

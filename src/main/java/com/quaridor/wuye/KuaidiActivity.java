package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Parcels: its screen belongs to the larger app. */
public class KuaidiActivity extends BaseActivity {
}

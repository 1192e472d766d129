package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Property bill: its screen belongs to the larger app. */
public class PropertyBillActivity extends BaseActivity {
}

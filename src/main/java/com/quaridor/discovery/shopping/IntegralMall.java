package com.quaridor.discovery.shopping;

import com.quaridor.yab.BaseActivity;

/** Points mall: its screen belongs to the larger app. */
public class IntegralMall extends BaseActivity {
}

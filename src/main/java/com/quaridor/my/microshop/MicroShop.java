package com.quaridor.my.microshop;

import com.quaridor.yab.BaseActivity;

/** Micro shop: its screen belongs to the larger app. */
public class MicroShop extends BaseActivity {
}

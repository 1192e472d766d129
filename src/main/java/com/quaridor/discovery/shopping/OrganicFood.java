package com.quaridor.discovery.shopping;

import com.quaridor.yab.BaseActivity;

/** Goods of one kind (extra sign): its screen belongs to the larger app. */
public class OrganicFood extends BaseActivity {
}

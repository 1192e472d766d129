package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Residential traffic: its screen belongs to the larger app. */
public class ResidentialTrafficActivity extends BaseActivity {
}

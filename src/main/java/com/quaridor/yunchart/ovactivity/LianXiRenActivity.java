package com.quaridor.yunchart.ovactivity;

import com.quaridor.yab.BaseActivity;

/** Contacts: its screen belongs to the larger app. */
public class LianXiRenActivity extends BaseActivity {
}

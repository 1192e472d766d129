package com.quaridor.my.personalinformation;

import com.quaridor.yab.BaseActivity;

/** Community of the chosen city: its screen belongs to the larger app. */
public class Home extends BaseActivity {
}

package com.quaridor.discovery.activity;

import com.quaridor.yab.BaseActivity;

/** Community activities: its screen belongs to the larger app. */
public class ActivityList extends BaseActivity {
}

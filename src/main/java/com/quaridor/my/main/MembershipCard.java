package com.quaridor.my.main;

import com.quaridor.yab.BaseActivity;

/** Membership card: its screen belongs to the larger app. */
public class MembershipCard extends BaseActivity {
}

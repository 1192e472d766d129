package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Identity authentication: its screen belongs to the larger app. */
public class IdentityAuthenticationActivity extends BaseActivity {
}

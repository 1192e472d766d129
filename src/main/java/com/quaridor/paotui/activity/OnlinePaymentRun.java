package com.quaridor.paotui.activity;

import com.quaridor.yab.BaseActivity;

/** Errand payment: its screen belongs to the larger app. */
public class OnlinePaymentRun extends BaseActivity {
}

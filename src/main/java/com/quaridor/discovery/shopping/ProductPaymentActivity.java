package com.quaridor.discovery.shopping;

import com.quaridor.yab.BaseActivity;

/** Order payment: its screen belongs to the larger app. */
public class ProductPaymentActivity extends BaseActivity {
}

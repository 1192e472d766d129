package com.quaridor.my.district;

import com.quaridor.yab.BaseActivity;

/** Prepayment: its screen belongs to the larger app. */
public class PrePayment extends BaseActivity {
}

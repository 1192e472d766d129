package com.quaridor.discovery.shopping;

import com.quaridor.yab.BaseActivity;

/** Shopping cart: its screen belongs to the larger app. */
public class ShoppingCartYes extends BaseActivity {
}

package com.quaridor.discovery.shopping;

import android.os.Bundle;

import com.quaridor.yab.BaseActivity;

/** Shop: its screen belongs to the larger app; sellerId is the shop last opened. */
public class Store extends BaseActivity {
    public static String sellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sellerId = getIntent().getStringExtra("sellerId");
    }
}

package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Merchant verification: its screen belongs to the larger app. */
public class ShangjiaAudioActivity extends BaseActivity {
}

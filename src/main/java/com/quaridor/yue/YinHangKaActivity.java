package com.quaridor.yue;

import com.quaridor.yab.BaseActivity;

/** Bank cards: its screen belongs to the larger app. */
public class YinHangKaActivity extends BaseActivity {
}

package com.quaridor.qr_codescan;

import com.quaridor.yab.BaseActivity;

/** QR code scanner: its screen belongs to the larger app. */
public class MipcaActivityCapture extends BaseActivity {
}

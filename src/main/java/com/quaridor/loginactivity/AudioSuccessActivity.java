package com.quaridor.loginactivity;

import com.quaridor.yab.BaseActivity;

/** Verification sent: its screen belongs to the larger app. */
public class AudioSuccessActivity extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** More housekeeping services: its screen belongs to the larger app. */
public class JiazhengfuwuMore extends BaseActivity {
}

package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Invoice information: its screen belongs to the larger app. */
public class FapiaoXinxiActivity extends BaseActivity {
}

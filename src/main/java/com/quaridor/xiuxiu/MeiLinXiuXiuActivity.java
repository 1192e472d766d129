package com.quaridor.xiuxiu;

import com.quaridor.yab.BaseActivity;

/** Neighbourhood show: its screen belongs to the larger app. */
public class MeiLinXiuXiuActivity extends BaseActivity {
}

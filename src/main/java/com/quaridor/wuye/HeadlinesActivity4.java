package com.quaridor.wuye;

import com.quaridor.yab.BaseActivity;

/** Government news article: its screen belongs to the larger app. */
public class HeadlinesActivity4 extends BaseActivity {
}

package com.quaridor.my.collection.pingjiaactivity;

import com.quaridor.yab.BaseActivity;

/** Order evaluation: its screen belongs to the larger app. */
public class EvaluateActivity extends BaseActivity {
}

package com.quaridor.fragment;

import com.quaridor.yab.BaseActivity;

/** Comment on a neighbourhood post: its screen belongs to the larger app. */
public class TalkActivity extends BaseActivity {
}

package com.quaridor.my.setup;

import com.quaridor.yab.BaseActivity;

/** Web or video page: its screen belongs to the larger app. */
public class PlayVideoActivityTwo extends BaseActivity {
}

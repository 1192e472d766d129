package com.quaridor.discovery.shopping.shangchengxiangqing;

import com.quaridor.yab.BaseActivity;

/** More hot goods: its screen belongs to the larger app. */
public class HotMoreFood extends BaseActivity {
}

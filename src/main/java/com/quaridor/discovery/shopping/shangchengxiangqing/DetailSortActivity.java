package com.quaridor.discovery.shopping.shangchengxiangqing;

import com.quaridor.yab.BaseActivity;

/** Goods detail: its screen belongs to the larger app. */
public class DetailSortActivity extends BaseActivity {
}

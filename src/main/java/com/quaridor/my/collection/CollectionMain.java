package com.quaridor.my.collection;

import com.quaridor.yab.BaseActivity;

/** Favourites: its screen belongs to the larger app. */
public class CollectionMain extends BaseActivity {
}

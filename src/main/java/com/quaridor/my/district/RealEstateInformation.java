package com.quaridor.my.district;

import com.quaridor.yab.BaseActivity;

/** Real estate information: its screen belongs to the larger app. */
public class RealEstateInformation extends BaseActivity {
}

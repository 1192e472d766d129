package com.quaridor.my.personalinformation;

import com.quaridor.yab.BaseActivity;

/** Personal information: its screen belongs to the larger app. */
public class PersonalInformation extends BaseActivity {
}

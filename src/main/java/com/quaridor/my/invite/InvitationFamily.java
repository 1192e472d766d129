package com.quaridor.my.invite;

import com.quaridor.yab.BaseActivity;

/** Invite family: its screen belongs to the larger app. */
public class InvitationFamily extends BaseActivity {
}

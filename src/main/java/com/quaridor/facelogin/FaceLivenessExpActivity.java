/*
 * Opens the face-login screen from any context, passing the member id and phone as the extras
 * member_id and phone.
 */
package com.quaridor.facelogin;

import android.content.Context;
import android.content.Intent;

import com.quaridor.yab.BaseActivity;

/** Face login: its screen belongs to the larger app. */
public class FaceLivenessExpActivity extends BaseActivity {

    public static void toFaceLogin(Context context, String memberId, String phone) {
        context.startActivity(new Intent(context, FaceLivenessExpActivity.class)
                .putExtra("member_id", memberId).putExtra("phone", phone));
    }
}

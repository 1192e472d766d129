/*
 * Opens the door intercom call screen from any Context, passing the call's content, name and
 * targetId as string extras.
 */
package com.quaridor.yunchart.ui;

import android.content.Context;
import android.content.Intent;

import com.quaridor.yab.BaseActivity;

/** Door intercom call: its screen belongs to the larger app. */
public class DoorCallActivity extends BaseActivity {

    public static void intentToDoorCallActivity(Context context, String content, String name, String targetId) {
        Intent intent = new Intent(context, DoorCallActivity.class);
        // Needed when context is not an Activity, such as a service or a broadcast receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content", content);
        intent.putExtra("name", name);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }
}

/*
 * Sends the update broadcast, guarded by the app's receiver permission, and checks that it reaches
 * a listener registered with setSuccessReceiveer and stops once removeReceive drops it. Each
 * delivery is recorded as result followed by state, so 1 and "success" give "1success".
 */
package com.quaridor.receiver;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SuccessReceiverTest {
    @Test
    public void uploadResultReachesEachListenerUntilItIsRemoved() {
        final List<String> got = new ArrayList<String>();
        SuccessReceiver.Update listener = (context, intent) -> got.add(intent.getIntExtra("result", -1) + intent.getStringExtra("state"));
        SuccessReceiver.setSuccessReceiveer(listener);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.quaridor.application.update").putExtra("result", 1).putExtra("state", "success"),
                "com.quaridor.yab.permission.MeiLinReceiver");
        // Runs the pending receiver before got is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("1success"), got);

        SuccessReceiver.removeReceive(listener);
        app.sendBroadcast(new Intent("com.quaridor.application.update").putExtra("result", 0).putExtra("state", "failed"),
                "com.quaridor.yab.permission.MeiLinReceiver");
        ShadowLooper.idleMainLooper();
        // After removal, the "failed" broadcast adds nothing.
        assertEquals(1, got.size());
    }
}

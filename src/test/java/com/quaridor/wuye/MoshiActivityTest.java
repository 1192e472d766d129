/*
 * Tests for MoshiActivity, which is opened with a "flag" extra. Flag "0" shows a list of modes and
 * flag "1" a location lookup. Both finish with RESULT_OK and put the choice in the "moshi" extra,
 * which chosen asserts and returns. The location test sets the yab.location system property, and
 * its coordinates reach the gps2add request. The failure test sets no property and sees the fix
 * fail.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.yab.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoshiActivityTest {
    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        // Clearing the property after every test stops a fix set by one test from reaching the
        // next.
        System.clearProperty("yab.location");
    }

    private static Activity open(String flag) {
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MoshiActivity.class).putExtra("flag", flag));
    }

    /**
     * Must be called after a click that finishes the screen; otherwise the isFinishing assertion
     * fails.
     */
    private static String chosen(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("moshi");
    }

    @Test
    public void modeListReturnsTheTappedModeOrTheFirstByDefault() {
        Activity modes = open("0");
        // Tapping lil3 returns mode "2".
        modes.findViewById(R.id.lil3).performClick();
        assertEquals("2", chosen(modes));

        modes = open("0");
        // Pressing wancheng without tapping a mode returns "0", the first mode.
        modes.findViewById(R.id.wancheng).performClick();
        assertEquals("0", chosen(modes));
    }

    @Test
    public void locationFixIsLookedUpAndItsAddressReturned() throws Exception {
        // The property lists latitude first: 39.99 is sent as gps_lat and 116.48 as gps_lng.
        System.setProperty("yab.location", "39.99,116.48,北京,");
        final Activity place = open("1");
        final TextView location = place.findViewById(R.id.location);

        // The wait ends once the address from the gps2add reply fills the location text.
        assertTrue(AppRun.until(() -> location.getText().toString().startsWith("浙江省")));
        StubServer.Request sent = StubServer.requests().get(0);
        assertEquals("ml_api.region.gps2add", sent.route);
        assertEquals("116.48", sent.params.get("gps_lng"));
        assertEquals("39.99", sent.params.get("gps_lat"));
        place.findViewById(R.id.lil6).performClick();
        // lil6 returns the looked-up address as the choice.
        assertEquals("浙江省杭州市西湖区文三路90号", chosen(place));
    }

    @Test
    public void failedFixOffersRetryAndThePermissionSettings() throws Exception {
        final Activity place = open("1");
        final TextView location = place.findViewById(R.id.location);

        // With no fix, the location text offers a retry and a dialog asks whether to enable the
        // location permission; no request is sent.
        assertTrue(AppRun.until(() -> location.getText().toString().equals("定位失败,点击重试")));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt.getWindow().getDecorView()).innerText().contains("定位权限被禁止！是否去开启"));
        assertTrue(StubServer.requests().isEmpty());
        // lil4 still returns "0" after a failed fix.
        place.findViewById(R.id.lil4).performClick();
        assertEquals("0", chosen(place));
    }
}

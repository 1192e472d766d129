/*
 * Drives the City1 screen against the stub server that setUp starts. It checks how the
 * located-city label, the text filter and row taps lead to Home1, and it reuses the CityTest
 * helpers to open the screen and reach its list. The "yab.location" system property decides
 * whether locating succeeds, and tearDown clears it so a fix set in one test never reaches the
 * next.
 */
package com.quaridor.my.personalinformation;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class City1Test {
    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        System.clearProperty("yab.location");
    }

    @Test
    public void bindingCityFromTheListOrTheLocationOpensItsCommunities() throws Exception {
        // Set before the screen opens, so the label already shows the located city when it is
        // asserted.
        System.setProperty("yab.location", CityTest.HANGZHOU);
        Activity city = CityTest.open(City1.class);
        assertEquals("杭州市", ((TextView) city.findViewById(R.id.xianshidingwei)).getText().toString());
        ((EditText) city.findViewById(R.id.filter_edit)).setText("深");
        // With the filter "深", row 0 is the matching city. Tapping it binds that city: Home1 gets
        // its id 440300 and a false auto-locate flag, and the name is stored under cityNmamw2.
        CityTest.list(city).performItemClick(null, 0, 0);
        Intent home = shadowOf(city).getNextStartedActivity();
        assertEquals(Home1.class.getName(), home.getComponent().getClassName());
        assertEquals("440300", home.getStringExtra("city_id2"));
        assertFalse(home.getBooleanExtra("zidongdingwei", true));
        assertEquals("深圳市", SharedPreUtils.getString("cityNmamw2", city));

        city = CityTest.open(City1.class);
        int all = CityTest.list(city).getAdapter().getCount();
        EditText filter = city.findViewById(R.id.filter_edit);
        filter.setText("深");
        // Clearing the filter must restore every row, so the count taken before filtering is the
        // baseline.
        filter.setText("");
        assertEquals(all, CityTest.list(city).getAdapter().getCount());
        filter.setText("深");
        // With no active network the row tap is refused with a toast and nothing starts, so the
        // intent read at 64 comes from the label click.
        shadowOf((ConnectivityManager) city.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CityTest.list(city).performItemClick(null, 0, 0);
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        // Tapping the located label opens Home1 with auto-locate true and 330100, the same id the
        // Hangzhou row carries in CityTest.
        city.findViewById(R.id.xianshidingwei).performClick();
        home = shadowOf(city).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("zidongdingwei", false));
        assertEquals("330100", home.getStringExtra("city_id2"));
    }

    @Test
    public void failedLocationShowsThePromptAndTheLabelOpensNothing() throws Exception {
        // No location property is set, so locating fails: the label shows 定位失败 and a prompt dialog
        // is open.
        Activity city = CityTest.open(City1.class);
        assertEquals("定位失败", ((TextView) city.findViewById(R.id.xianshidingwei)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        // Once the prompt is dismissed, the failed label starts nothing.
        city.findViewById(R.id.xianshidingwei).performClick();
        assertNull(shadowOf(city).getNextStartedActivity());
    }
}

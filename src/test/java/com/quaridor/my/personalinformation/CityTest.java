/*
 * Exercises the City screen and provides the helpers that City1Test reuses: open starts a screen
 * and idles while its stub-server requests are answered, list finds the city ListView, and row
 * reads a CityBean from its adapter. The first test picks a city through search, through the
 * located label and through pull-to-refresh. The second makes the location lookup fail, then
 * checks the permission prompt, a retry, and that list taps and refreshes are refused offline.
 */
package com.quaridor.my.personalinformation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.view.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.quaridor.yab.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityTest {
    /**
     * A fix written as "lat,lng", the form the "yab.location" property takes; Home1Test later sees
     * 30.27 sent as gps_lat.
     */
    static final String HANGZHOU = "30.27,120.15";

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        System.clearProperty("yab.location");
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        // AppRun.start launches the screen, and idle(1000) then gives its startup requests time to
        // be answered before any view is read.
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppRun.idle(1000);
        return activity;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.country_lvcountry);
    }

    static CityBean row(Activity activity, int position) {
        // The cast assumes the adapter holds CityBean rows; any other item type throws
        // ClassCastException.
        return (CityBean) list(activity).getAdapter().getItem(position);
    }

    @Test
    public void choosesACityFromTheListTheSearchOrTheLocation() throws Exception {
        System.setProperty("yab.location", HANGZHOU);
        Activity city = open(City.class);
        assertEquals("杭州市", ((TextView) city.findViewById(R.id.xianshidingwei)).getText().toString());
        // Unfiltered, the list opens with 北京市 under the sort letter "*" rather than a letter.
        assertEquals("北京市", row(city, 0).getCity());
        assertEquals("*", row(city, 0).getSortLetters());

        ((EditText) city.findViewById(R.id.filter_edit)).setText("hang");
        // "hang" leaves exactly one row, so the filter matches Latin-letter input, and the tap on
        // it leads to 杭州市.
        assertEquals(1, list(city).getAdapter().getCount());
        list(city).performItemClick(null, 0, 0);
        Intent home = shadowOf(city).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("zidongdingwei", true));
        assertEquals("杭州市", home.getStringExtra("dingweichengshi"));
        // The chosen city's id is also stored under city_id1, not only passed in the intent.
        assertEquals("330100", SharedPreUtils.getString("city_id1", city));

        city = open(City.class);
        city.findViewById(R.id.xianshidingwei).performClick();
        assertTrue(shadowOf(city).getNextStartedActivity().getBooleanExtra("zidongdingwei", false));

        // Count before the refresh; the loop below waits until it changes.
        int shown = list(city).getAdapter().getCount();
        ((BGARefreshLayout) city.findViewById(R.id.refresh)).beginRefreshing();
        // Polls every 20 ms for up to 3000 ms and stops as soon as the adapter count differs from
        // shown, or when time runs out.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                && list(city).getAdapter().getCount() == shown; ) {
            Thread.sleep(20);
        }
        ListView rows = list(city);
        // Laying the ListView out again, one pixel taller, makes it take a fresh layout pass over
        // the updated adapter.
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom() + 1);
        final Activity refreshed = city;
        // The refreshed reply yields nine rows, and AppRun.until waits for that count.
        assertTrue(AppRun.until(() -> list(refreshed).getAdapter().getCount() == 9));
        // The refresh request sends data_ver "0".
        assertEquals("0", StubServer.requests().get(StubServer.requests().size() - 1).params.get("data_ver"));
    }

    @Test
    public void failedLocationPromptsForThePermissionAndOfflineChoicesAreRefused() throws Exception {
        // The gps-to-address route now answers state 0, so the label shows the manual-entry text
        // and is disabled.
        StubServer.reply("ml_api.region.gps2add", "{\"state\":0,\"return_data\":\"网络错误\"}");
        Activity city = open(City.class);
        TextView located = city.findViewById(R.id.xianshidingwei);
        assertEquals("定位失败,请手动输入城市", located.getText().toString());
        assertFalse(located.isEnabled());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt's button opens the application-details settings page.
        prompt.findViewById(R.id.tv_njoinvillage).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(city).getNextStartedActivity().getAction());

        // With a fix now available, the request button sends ml_api.region.gps2add again and the
        // prompt closes.
        System.setProperty("yab.location", HANGZHOU);
        city.findViewById(R.id.request).performClick();
        AppRun.idle(800);
        assertEquals("ml_api.region.gps2add", StubServer.requests().get(StubServer.requests().size() - 1).route);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Removing the active network on the application's ConnectivityManager affects this screen
        // too: a row tap toasts 请检查网络连接 and a refresh toasts 未连接网络.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        list(city).performItemClick(null, 0, 0);
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        ((BGARefreshLayout) city.findViewById(R.id.refresh)).beginRefreshing();
        final Activity offline = city;
        assertTrue(AppRun.until(() -> "未连接网络".equals(ShadowToast.getTextOfLatestToast())));
    }
}

/*
 * Checks ChangeCity1Activity's city list. Hot cities come first under the letter "*", followed by
 * cities grouped by letter, and a pinyin filter narrows the list. Picking a city stores its name
 * and id, opens YanZhengVillageActivity and finishes. When a hot_city table has only a region_name
 * column, just the lettered cities are listed. A location given in the yab.location system
 * property is sent as gps_lat, shown as a clickable entry, and sets isAutoLocation when picked.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;
import com.quaridor.my.personalinformation.CityBean;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeCity1ActivityTest {
    /**
     * Starts the stub server before the activity, so any request the screen makes during start
     * reaches it.
     */
    private static Activity open() throws Exception {
        AppRun.startServer();
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ChangeCity1Activity.class));
    }

    @Test
    public void listedCityIsFoundByPinyinAndChosen() throws Exception {
        Activity screen = open();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        // Twelve entries: indices 0 to 3 carry "*", and the lettered cities start at index 4. The
        // table test keeps 8 of them, so 12 = 4 hot + 8 others.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("北京市", ((CityBean) list.getAdapter().getItem(0)).getCity());
        assertEquals("*", ((CityBean) list.getAdapter().getItem(3)).getSortLetters());
        assertEquals("B", ((CityBean) list.getAdapter().getItem(4)).getSortLetters());

        ((EditText) screen.findViewById(R.id.filter_edit)).setText("hang");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // cityNmamw is the preference key spelled exactly as the activity uses it.
        assertEquals("杭州市", SharedPreUtils.getString("cityNmamw", screen));
        assertEquals("330100", SharedPreUtils.getString("city_id", screen));
        assertEquals(YanZhengVillageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hotCityTableThatCannotBeReadLeavesTheOtherCities() throws Exception {
        SQLiteDatabase db = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The table is created before the screen opens, so the activity meets it at its first
        // read. The result is 8 entries (12 − 4), starting at letter B, with no hot entries.
        db.execSQL("CREATE TABLE hot_city (region_name TEXT)");
        Activity screen = open();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("B", ((CityBean) list.getAdapter().getItem(0)).getSortLetters());
    }

    @Test
    public void locatedCityIsShownAndChosen() throws Exception {
        // The property has to be set before start and is cleared right after, so it does not carry
        // into other tests in the same JVM.
        System.setProperty("yab.location", "30.27,120.13");
        Activity screen = open();
        System.clearProperty("yab.location");
        TextView located = screen.findViewById(R.id.xianshidingwei);
        assertTrue(AppRun.until(() -> "杭州市".equals(located.getText().toString())));
        assertTrue(located.isEnabled());
        assertEquals("30.27", StubServer.requests().get(0).params.get("gps_lat"));

        located.performClick();
        // isAutoLocation marks a pick made through the located entry.
        assertTrue(SharedPreUtils.getBoolean("isAutoLocation", screen));
        assertEquals("330100", SharedPreUtils.getString("city_id", screen));
        assertEquals(YanZhengVillageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks BuildingNumberActivity, which reads Village_id from preferences, asks the stub server for
 * that community's buildings and narrows the list by the typed text. Picking a building saves
 * building_id and building_no, opens Unit_numberActivity and finishes. An empty village id
 * finishes at once without any request. An empty list or a non-list reply sends the user to
 * NoVillageInformationActivity with state 2, and the second of these also clears room_number.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quaridor.AppRun;
import com.quaridor.my.personalinformation.NoVillageInformationActivity;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildingNumberActivityTest {
    private Activity open(String villageId) {
        // The village id must be stored before the start, because an empty id already ends the
        // screen during start.
        SharedPreUtils.putString("Village_id", villageId, RuntimeEnvironment.getApplication());
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BuildingNumberActivity.class));
    }

    @Test
    public void buildingIsSearchedAndPickedForTheUnitStep() throws Exception {
        AppRun.startServer();
        Activity screen = open("101");
        final ListView list = screen.findViewById(R.id.Search_country_lvcountry);
        // The adapter is only set once the building reply has arrived.
        assertTrue(AppRun.until(() -> list.getAdapter() != null));
        assertEquals("101", StubServer.requests().get(0).params.get("community_id"));
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.Search_et_search)).setText("2");
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        assertEquals("212", SharedPreUtils.getString("building_id", screen));
        assertEquals("12号楼", SharedPreUtils.getString("building_no", screen));
        assertEquals(Unit_numberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingOrEmptyBuildingsLeadAway() throws Exception {
        AppRun.startServer();
        Activity screen = open("");
        // The toast and the finish happen during start, and requests() stays empty, so no query is
        // sent.
        assertEquals("未选择小区", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(StubServer.requests().isEmpty());

        // A state of 1 with an empty array counts as no buildings at all.
        StubServer.reply("ml_api.community.building", "{\"state\":1,\"return_data\":[]}");
        screen = open("101");
        // screen is reassigned further down, so an effectively final copy is needed for the
        // lambda.
        Activity first = screen;
        assertTrue(AppRun.until(() -> first.isFinishing()));
        assertEquals("没有找到您查找的小区，跳转至我去完善", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoVillageInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("state"));

        // room_number is set beforehand so the next step can show it being cleared.
        SharedPreUtils.putString("room_number", "301", screen);
        // A state of 0 with a text payload also leads away, and this time room_number ends up
        // empty.
        StubServer.reply("ml_api.community.building", "{\"state\":0,\"return_data\":\"无\"}");
        final Activity second = open("101");
        assertTrue(AppRun.until(() -> second.isFinishing()));
        assertEquals("", SharedPreUtils.getString("room_number", second));
        assertEquals("2", shadowOf(second).getNextStartedActivity().getStringExtra("state"));
    }
}

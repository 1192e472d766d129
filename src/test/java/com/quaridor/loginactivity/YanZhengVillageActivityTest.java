/*
 * Checks YanZhengVillageActivity, which lists the communities of the city_id in preferences in
 * pages of 15. A pick saves Village_id and VillageName, records the name in the search history,
 * opens BuildingNumberActivity and finishes. Typing shows the history, with a row that clears it,
 * and sends community_name searches that replace the list. The locate button, with a position from
 * the yab.location property, lists nearby communities through ml_api.community.auto, and an upward
 * pull fetches that route's next page. No city, or a non-list reply, leads away.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaridor.AppRun;
import com.quaridor.bean.HistorySearchVillage_Dao;
import com.quaridor.my.personalinformation.HomeBean;
import com.quaridor.my.personalinformation.NoVillageInformationActivity;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YanZhengVillageActivityTest {
    /**
     * city_id must be stored before the start; an empty value ends the screen during start.
     */
    private static Activity open(String cityId) {
        SharedPreUtils.putString("city_id", cityId, RuntimeEnvironment.getApplication());
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), YanZhengVillageActivity.class));
    }

    private static ListView list(Activity screen) {
        // The inner ListView holds the adapter and takes the item clicks; it is fetched anew each
        // time so lambdas can call it with any screen.
        return ((PullToRefreshListView) screen.findViewById(R.id.country_lvcountry)).getRefreshableView();
    }

    @Test
    public void communityOfTheCityIsPickedAndKeptInHistory() throws Exception {
        AppRun.startServer();
        Activity screen = open("330100");
        ListView list = list(screen);
        assertTrue(AppRun.until(() -> list.getAdapter() != null));
        assertEquals("330100", StubServer.requests().get(0).params.get("city_id"));
        // The first city page starts at offset 0.
        assertEquals("0", StubServer.requests().get(0).params.get("start_num"));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("阳光花园", ((HomeBean) list.getAdapter().getItem(2)).getCity());

        // Picking position 2 stores community 102 and adds it to the history.
        shadowOf(list).performItemClick(2);
        assertEquals("102", SharedPreUtils.getString("Village_id", screen));
        assertEquals("阳光花园", SharedPreUtils.getString("VillageName", screen));
        // The history table holds a "历史搜索" row at index 0, followed by the picked name.
        assertEquals("历史搜索", new HistorySearchVillage_Dao(screen).queryAll().get(0).getName());
        assertEquals("阳光花园", new HistorySearchVillage_Dao(screen).queryAll().get(1).getName());
        assertEquals(BuildingNumberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyShowsWhileTypingAndAfterItIsClearedThePickStillGoesOn() throws Exception {
        AppRun.startServer();
        Activity screen = open("330100");
        assertTrue(AppRun.until(() -> list(screen).getAdapter() != null));
        // This first screen only seeds the history for the screens that follow.
        shadowOf(list(screen)).performItemClick(2);
        Activity typed = open("330100");
        ListView list = list(typed);
        assertTrue(AppRun.until(() -> list.getAdapter() != null));
        ((EditText) typed.findViewById(R.id.filter_edit)).setText("阳光花园");
        // Typing the stored name puts the history rows in the list, with the clear row at index 3.
        assertEquals("清空搜索历史", ((HomeBean) list.getAdapter().getItem(3)).getCity());
        shadowOf(list).performItemClick(3);
        // The clear row empties the history table, and the list drops to two entries.
        assertTrue(new HistorySearchVillage_Dao(typed).queryAll().isEmpty());
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 2));
        // A pick still finishes the screen after the history has been cleared.
        shadowOf(list).performItemClick(1);
        assertTrue(typed.isFinishing());

        Activity again = open("330100");
        assertTrue(AppRun.until(() -> list(again).getAdapter() != null));
        shadowOf(list(again)).performItemClick(2);
        assertTrue(again.isFinishing());
    }

    @Test
    public void searchBoxTouchedBeforeTheCityListCameThenShowsIt() throws Exception {
        AppRun.startServer();
        SharedPreUtils.putString("city_id", "330100", RuntimeEnvironment.getApplication());
        SharedPreUtils.putBoolean("isTable", true, RuntimeEnvironment.getApplication());
        // The activity is only created here, so filter_edit takes focus before start and resume,
        // that is, before the city list has arrived.
        ActivityController<YanZhengVillageActivity> controller = Robolectric.buildActivity(YanZhengVillageActivity.class).create();
        assertTrue(controller.get().findViewById(R.id.filter_edit).requestFocus());
        // Starting, resuming and showing the activity must still end with the full four-entry
        // list.
        ListView list = list(controller.start().resume().visible().get());
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        // This controller is built outside AppRun, so it is run down to destroy here.
        controller.pause().stop().destroy();
    }

    @Test
    public void searchReplacesTheListOrSaysNothingWasFound() throws Exception {
        AppRun.startServer();
        Activity screen = open("330100");
        ListView list = list(screen);
        assertTrue(AppRun.until(() -> list.getAdapter() != null));
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("阳光");
        // Typing sends a second request (index 1) carrying community_name, and its two results
        // replace the list.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 2));
        assertEquals("阳光", StubServer.requests().get(1).params.get("community_name"));
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("阳光花园");
        // Each change of text sends a new search, here the third request.
        assertTrue(AppRun.until(() -> StubServer.requests().size() > 2));
        assertEquals("阳光花园", StubServer.requests().get(2).params.get("community_name"));

        // A search answered with state 0 and a text payload shows the toast instead of changing
        // the list.
        StubServer.reply("ml_api.community.search_community", "{\"state\":0,\"return_data\":\"无\"}");
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("无名");
        assertTrue(AppRun.until(() -> "没有找到您查找的小区，跳转至我去完善".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void locatingListsTheNearbyCommunities() throws Exception {
        AppRun.startServer();
        Activity screen = open("330100");
        ListView list = list(screen);
        assertTrue(AppRun.until(() -> list.getAdapter() != null));
        // The position is read when Home_request is clicked, so the property is set just before
        // the click.
        System.setProperty("yab.location", "30.27,120.13");
        screen.findViewById(R.id.Home_request).performClick();
        // The first nearby page has three entries, asked for at offset 0.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 3));
        StubServer.Request auto = StubServer.requests().get(1);
        assertEquals("ml_api.community.auto", auto.route);
        assertEquals("30.27", auto.params.get("gps_lat"));
        assertEquals("0", auto.params.get("start_num"));
        System.clearProperty("yab.location");

        // The next auto page is scripted to return one community.
        StubServer.reply("ml_api.community.auto", "{\"state\":1,\"return_data\":[{\"community_name\":\"西溪花园\",\"community_id\":\"105\"}]}");
        View pull = screen.findViewById(R.id.country_lvcountry);
        long t = SystemClock.uptimeMillis();
        // Each row is an action and a y value: down at 400, moves to 350 and 100, up at 100, an
        // upward drag of 300 px. Float rows keep y as a float, and the action is cast back to int.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        assertTrue(AppRun.until(() -> StubServer.requests().size() == 3));
        // The pull asks for the next page at offset 15 (0 + 15).
        assertEquals("15", StubServer.requests().get(2).params.get("start_num"));
        // The list grows from three to four, and index 1 keeps its entry from the first page.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 4));
        assertEquals("文三新村", ((HomeBean) list.getAdapter().getItem(1)).getCity());
    }

    @Test
    public void noCityOrNoCommunityLeadsAway() throws Exception {
        AppRun.startServer();
        Activity screen = open("");
        // An empty city shows the toast and finishes during start, and no request is made.
        assertEquals("未选择城市", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(StubServer.requests().isEmpty());

        // A city reply of state 0 with text leads to NoVillageInformationActivity with state 1,
        // whereas the building screen uses 2.
        StubServer.reply("ml_api.community.city_id", "{\"state\":0,\"return_data\":\"无\"}");
        Activity empty = open("330100");
        assertTrue(AppRun.until(() -> empty.isFinishing()));
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(NoVillageInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("state"));
    }
}

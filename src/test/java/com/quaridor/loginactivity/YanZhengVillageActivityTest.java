package com.quaridor.loginactivity;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YanZhengVillageActivityTest {
    private static Activity open(String cityId) {
        SharedPreUtils.putString("city_id", cityId, RuntimeEnvironment.getApplication());
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), YanZhengVillageActivity.class));
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.country_lvcountry)).getRefreshableView();
    }

    @Test
    public void communityOfTheCityIsPickedAndKeptInHistory() throws Exception {
        AppRun.startServer();
        Activity screen = open("330100");
        ListView list = list(screen);
        assertTrue(AppRun.until(() -> list.getAdapter() != null));
        assertEquals("330100", StubServer.requests().get(0).params.get("city_id"));
        assertEquals("0", StubServer.requests().get(0).params.get("start_num"));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("阳光花园", ((HomeBean) list.getAdapter().getItem(2)).getCity());

        shadowOf(list).performItemClick(2);
        assertEquals("102", SharedPreUtils.getString("Village_id", screen));
        assertEquals("阳光花园", SharedPreUtils.getString("VillageName", screen));
        assertEquals("历史搜索", new HistorySearchVillage_Dao(screen).queryAll().get(0).getName());
        assertEquals("阳光花园", new HistorySearchVillage_Dao(screen).queryAll().get(1).getName());
        assertEquals(BuildingNumberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchReplacesTheListOrSaysNothingWasFound() throws Exception {
        AppRun.startServer();
        Activity screen = open("330100");
        ListView list = list(screen);
        assertTrue(AppRun.until(() -> list.getAdapter() != null));
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("阳光");
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 2));
        assertEquals("阳光", StubServer.requests().get(1).params.get("community_name"));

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
        System.setProperty("yab.location", "30.27,120.13");
        screen.findViewById(R.id.Home_request).performClick();
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 3));
        StubServer.Request auto = StubServer.requests().get(1);
        assertEquals("ml_api.community.auto", auto.route);
        assertEquals("30.27", auto.params.get("gps_lat"));
        assertEquals("0", auto.params.get("start_num"));
        System.clearProperty("yab.location");
    }

    @Test
    public void noCityOrNoCommunityLeadsAway() throws Exception {
        AppRun.startServer();
        Activity screen = open("");
        assertEquals("未选择城市", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(StubServer.requests().isEmpty());

        StubServer.reply("ml_api.community.city_id", "{\"state\":0,\"return_data\":\"无\"}");
        Activity empty = open("330100");
        assertTrue(AppRun.until(() -> empty.isFinishing()));
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(NoVillageInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("state"));
    }
}

/*
 * Tests Home1, the community list for one city. setUp stores member id 7 and city 330100 and stubs
 * that city's list with two communities, and open launches Home1 with the city id, the auto-locate
 * flag and a located city name. bind taps row 0, checks the confirmation text, confirms, and waits
 * for the add_community reply. The shape of that reply decides the next step: a full record asks
 * the user to verify, a bare id switches community at once. Failures of the GPS and list routes
 * are covered at the end.
 */
package com.quaridor.my.personalinformation;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Home1Test {
    /**
     * add_community reply carrying a full binding record; its mycommunity_id 9003 later appears in
     * preferences and in the change_community request.
     */
    private static final String BOUND = "{\"state\":1,\"return_data\":{\"city_id\":\"330100\",\"city_name\":\"杭州市\",\"community_id\":\"502\","
            + "\"community_name\":\"翠湖小区\",\"mycommunity_id\":\"9003\",\"room_id\":\"0\",\"verify_type\":\"1\"}}";

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("city_id2", "330100", RuntimeEnvironment.getApplication());
        StubServer.reply("ml_api.community.city_id", "{\"state\":1,\"return_data\":[{\"community_name\":\"翠湖小区\","
                + "\"community_id\":\"502\"},{\"community_name\":\"滨江一号\",\"community_id\":\"504\"}]}");
    }

    @After
    public void tearDown() {
        System.clearProperty("yab.location");
    }

    private static Activity open(boolean located) throws Exception {
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Home1.class)
                .putExtra("city_id2", "330100").putExtra("zidongdingwei", located).putExtra("dingweichengshi", "杭州市"));
        AppRun.idle(1000);
        return activity;
    }

    /**
     * Most recent request the stub server saw; get(size - 1) throws if none was sent.
     */
    private static StubServer.Request last() {
        List<StubServer.Request> got = StubServer.requests();
        return got.get(got.size() - 1);
    }

    private static void bind(Activity home) throws Exception {
        ListView list = home.findViewById(R.id.country_lvcountry);
        list.performItemClick(null, 0, 0);
        assertEquals("确定要绑定该小区吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Gives the bind request 800 ms to be answered and its follow-up dialog to appear.
        AppRun.idle(800);
    }

    @Test
    public void browsesTheCitysCommunitiesBindsOneAndVerifiesIt() throws Exception {
        Activity home = open(false);
        // The first page is requested for city_id 330100 starting at 0, and both stubbed
        // communities are listed.
        assertEquals("330100", last().params.get("city_id"));
        assertEquals("0", last().params.get("start_num"));
        ListView list = home.findViewById(R.id.country_lvcountry);
        assertEquals(2, list.getAdapter().getCount());

        home.findViewById(R.id.Home_NO).performClick();
        // Home_NO opens a screen with state "1", the same state a failed list load leads to at
        // 324.
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("state"));

        StubServer.reply("ml_api.community.add_community", BOUND);
        bind(home);
        // The bind request sends the row's community and the city as comn[...] fields.
        assertEquals("502", last().params.get("comn[community_id]"));
        assertEquals("330100", last().params.get("comn[city_id]"));
        assertEquals("绑定成功，是不是要认证该小区？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText());
        // Binding stores mycommunity_id 9003 under mycommunity_ids before the user answers the
        // verify question.
        assertEquals("9003", SharedPreUtils.getString("mycommunity_ids", home));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(IdChangeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Accepting verification opens IdChangeActivity and finishes Home1.
        assertTrue(home.isFinishing());

        home = open(false);
        // Here the filter field acts as a button that opens SearchVillageActivity2 instead of
        // filtering in place.
        home.findViewById(R.id.filter_edit).performClick();
        assertEquals(SearchVillageActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alreadyBoundOrUnverifiedBindingSwitchesAndGpsListAndFailures() throws Exception {
        StubServer.reply("ml_api.community.change_community", "{\"state\":1,\"return_data\":\"ok\"}");
        // A bare id as return_data makes binding switch straight away: change_community gets 9001,
        // shaxinshouye is broadcast, and Home1 finishes.
        StubServer.reply("ml_api.community.add_community", "{\"state\":1,\"return_data\":\"9001\"}");
        Activity home = open(false);
        bind(home);
        assertEquals("9001", last().params.get("comn[mycommunity_id]"));
        assertEquals("shaxinshouye", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(home.isFinishing());

        StubServer.reply("ml_api.community.add_community", BOUND);
        home = open(false);
        bind(home);
        // Declining verification still switches, sending 9003 to change_community, and
        // mycommunity_ids ends up empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        AppRun.idle(800);
        assertEquals("9003", last().params.get("comn[mycommunity_id]"));
        assertEquals("", SharedPreUtils.getString("mycommunity_ids", home));

        // Auto-locate without a fix shows a dialog.
        open(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("yab.location", CityTest.HANGZHOU);
        StubServer.reply("ml_api.community.auto", "{\"state\":0,\"return_data\":\"附近没有小区\"}");
        // With the fix, ml_api.community.auto receives the latitude as gps_lat, and its state-0
        // message appears as a toast.
        open(true);
        assertEquals("30.27", last().params.get("gps_lat"));
        assertEquals("附近没有小区", ShadowToast.getTextOfLatestToast());

        StubServer.reply("ml_api.community.city_id", "{\"state\":0,\"return_data\":\"网络错误\"}");
        // A failed list load opens the state "1" screen and finishes Home1.
        home = open(false);
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("state"));
        assertTrue(home.isFinishing());
    }
}

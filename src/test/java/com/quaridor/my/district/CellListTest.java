/*
 * Robolectric tests for the community list screen CellList, fed replies for the my_community
 * route. ROW and communities() build those replies, and DistrictMainTest reuses them. open()
 * starts the screen with the caller's extras and idles for the load; tests then tap rows and
 * dialog buttons and check the requests, toasts, started screens, stored rows and results. The
 * flag and tag extras change what a tap does, and a refresh on resume either keeps or replaces the
 * list and the rows stored through CommunitDao.
 */
package com.quaridor.my.district;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.CommunitDao;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.my.personalinformation.City1;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CellListTest {
    /**
     * Row template with two slots, is_real and room_address; every other field is fixed, so each
     * row has mycommunity_id 9001 and room_id 7001.
     */
    static final String ROW = "{\"city_id\":\"330100\",\"city_name\":\"杭州市\",\"community_id\":\"501\",\"community_name\":\"阳光花园\","
            + "\"is_default\":\"Y\",\"is_real\":\"%s\",\"mycommunity_id\":\"9001\",\"room_address\":\"%s\",\"room_id\":\"7001\","
            + "\"verify_type\":\"1\",\"property_id\":\"61\",\"property_full_name\":\"阳光物业\",\"is_pay\":\"Y\",\"building_id\":\"3\",\"unit_number\":\"2\"}";

    /**
     * Builds one row per is_real value; "Y" rows get a room address and others an empty one. For
     * example, ("Y", "N") gives a verified row with an address and an unverified row with none.
     */
    static String communities(String... isReal) {
        StringBuilder rows = new StringBuilder();
        for (String real : isReal) {
            // The comma goes before every row but the first.
            rows.append(rows.length() > 0 ? "," : "").append(String.format(ROW, real, real.equals("Y") ? "3幢1101" : ""));
        }
        // state is a JSON number here, unlike the string states used in the other files.
        return "{\"state\":1,\"return_data\":[" + rows + "]}";
    }

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
        StubServer.reply("ml_api.community.my_community", communities("Y", "N"));
    }

    /**
     * setClass keeps whatever extras the caller already put on the intent.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity activity = AppRun.start(intent.setClass(RuntimeEnvironment.getApplication(), CellList.class));
        AppRun.idle(800);
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    /**
     * row is a child index of the ListView, so the row must already be laid out.
     */
    private static String text(Activity activity, int row, int id) {
        return ((TextView) list(activity).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static StubServer.Request last() {
        List<StubServer.Request> got = StubServer.requests();
        return got.get(got.size() - 1);
    }

    @Test
    public void listsCommunitiesSwitchesVerifiesAndBindsAnother() throws Exception {
        Activity cells = open(new Intent().putExtra("flag", "0"));
        assertEquals("杭州市 • 阳光花园", text(cells, 0, R.id.xiaoqu));
        assertEquals("3幢1101", text(cells, 0, R.id.address));
        // The second row is unverified, and its empty address shows the no-room text.
        assertEquals("未认证", text(cells, 1, R.id.renzh));
        assertEquals("暂无房间号", text(cells, 1, R.id.address));

        // Child 2 comes after the two community rows and holds the bind button, which opens City1.
        list(cells).getChildAt(2).findViewById(R.id.bang).performClick();
        assertEquals(City1.class.getName(), shadowOf(cells).getNextStartedActivity().getComponent().getClassName());

        // Tapping a row opens the dialog; its validate button stores the row's mycommunity_id and
        // isBack "y" before opening IdChangeActivity.
        list(cells).performItemClick(list(cells).getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_validate).performClick();
        assertEquals(IdChangeActivity.class.getName(), shadowOf(cells).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9001", SharedPreUtils.getString("mycommunity_ids", cells));
        assertEquals("y", SharedPreUtils.getString("isBack", cells));

        // Switch sends the row's id, toasts return_data, broadcasts the home refresh action and
        // finishes the screen.
        StubServer.reply("ml_api.community.change_community", "{\"state\":1,\"return_data\":\"ok\"}");
        list(cells).performItemClick(list(cells).getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_switch).performClick();
        AppRun.idle(800);
        assertEquals("ml_api.community.change_community", last().route);
        assertEquals("9001", last().params.get("comn[mycommunity_id]"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // get(0) expects the switch broadcast to be the first one sent in this test.
        assertEquals("shaxinshouye", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(cells.isFinishing());
    }

    @Test
    public void switchRulesByFlagAndTagAndFailures() throws Exception {
        // With flag "1", tapping a row fetches the list again before answering the caller.
        Activity cells = open(new Intent().putExtra("flag", "1"));
        // A reply whose row lacks unit_number is not stored: the two rows from the first load
        // remain.
        StubServer.reply("ml_api.community.my_community", communities("Y").replace(",\"unit_number\":\"2\"}]", "}]"));
        list(cells).performItemClick(list(cells).getChildAt(0), 0, 0);
        AppRun.idle(1200);
        assertEquals(2, new CommunitDao(cells).queryAll().size());
        StubServer.reply("ml_api.community.my_community", communities("Y", "N"));
        // A complete reply lets the tap finish with RESULT_OK and the row's room_id 7001.
        list(cells).performItemClick(list(cells).getChildAt(0), 0, 0);
        AppRun.idle(1200);
        assertEquals("ml_api.community.my_community", last().route);
        assertEquals(Activity.RESULT_OK, shadowOf(cells).getResultCode());
        assertEquals("7001", shadowOf(cells).getResultIntent().getStringExtra("room_id"));

        // With tag 519, switching an unverified row is refused with a toast.
        cells = open(new Intent().putExtra("tag", 519));
        list(cells).performItemClick(list(cells).getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_switch).performClick();
        assertEquals("该房间未认证无法切换", ShadowToast.getTextOfLatestToast());

        StubServer.reply("ml_api.community.change_community", "{\"state\":0,\"return_data\":\"切换失败\"}");
        // A verified row switches on the tap alone; the failure toasts return_data, the dialog
        // closes and the screen stays open.
        list(cells).performItemClick(list(cells).getChildAt(0), 0, 0);
        AppRun.idle(800);
        assertEquals("切换失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cells.isFinishing());

        StubServer.reply("ml_api.community.my_community", "{\"state\":0,\"return_data\":\"无\"}");
        // A failing list reply on open gives the no-community toast.
        open(new Intent());
        assertEquals("没有小区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogFollowsTheTappedRowAndRefreshKeepsOrReplacesTheList() throws Exception {
        // "P" rows test the under-review state beside an unverified row.
        StubServer.reply("ml_api.community.my_community", communities("P", "N"));
        ActivityController<CellList> controller = AppRun.build(CellList.class);
        Activity cells = controller.get();
        AppRun.idle(800);
        list(cells).performItemClick(list(cells).getChildAt(0), 0, 0);
        // The dialog hides validate for a row under review and shows it for an unverified one.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_validate).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        list(cells).performItemClick(list(cells).getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_validate).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        StubServer.reply("ml_api.community.my_community", communities("Y", "N").replace(",\"unit_number\":\"2\"}]", "}]"));
        // A resume refreshes the list; this reply lacks unit_number, so the old rows stay, still
        // showing the under-review text and two stored rows.
        controller.pause().resume();
        AppRun.idle(800);
        // Count minus one leaves out the extra bind row.
        assertEquals(2, list(cells).getAdapter().getCount() - 1);
        assertEquals("审核中", text(cells, 0, R.id.renzh));
        assertEquals(2, new CommunitDao(cells).queryAll().size());

        // An empty array is accepted: the list and the stored rows both drop to zero.
        StubServer.reply("ml_api.community.my_community", "{\"state\":1,\"return_data\":[]}");
        controller.pause().resume();
        AppRun.idle(800);
        assertEquals(0, list(cells).getAdapter().getCount() - 1);
        assertEquals(0, new CommunitDao(cells).queryAll().size());
    }
}

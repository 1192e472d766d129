/*
 * Robolectric tests for YaoShiLieBiaoActivity's key list. setUp stores a community "c1" through
 * CommunitDao and member id "7", which the tests then see sent as community_id and user_id on
 * ROUTE. The ListView is the first child of the yaoshiliebiaolist container, and pull() drags that
 * container with raw touch events to refresh or load more. Row 0 is not a key, so getCount() is
 * the key count plus one. The tests check row text, what picking a row does, empty and failed
 * replies, a missing community, and an offline reload from a reply cached in SharedPreUtils.
 */
package com.quaridor.zhineng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;
import com.quaridor.zhineng.bean.YaoShi;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YaoShiLieBiaoActivityTest {
    /**
     * The route the list requests; tests script replies for it through StubServer.reply.
     */
    private static final String ROUTE = "ml_api.sde.get_my_sdkeys";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        Community community = new Community();
        community.setCommunity_id("c1");
        new CommunitDao(app).add(community);
        // Sent back as user_id, checked in the first test.
        SharedPreUtils.putString("member_id", "7", app);
    }

    private Activity open(String tag) {
        return AppRun.start(new Intent(app, YaoShiLieBiaoActivity.class).putExtra("tag", tag));
    }

    /**
     * The refresh container wraps the ListView as its first child, so rows are read from child 0,
     * not from the container.
     */
    private static ListView list(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.yaoshiliebiaolist)).getChildAt(0);
    }

    /**
     * Builds a fresh row for the position with a null convertView, so the text comes only from
     * binding that position, whatever is on screen.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Drags the pull-to-refresh list by dy (down > 0) and lets go. */
    private static void pull(View view, float dy) {
        // All four events share time t; the finger goes from y=500 to 500+dy, so dy=-400 ends at
        // y=100 (upward, load more) and dy=400 ends at y=900 (downward, refresh).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 500 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 500 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 500 + dy, 0));
    }

    @Test
    public void listsTheKeysAndReturnsThePickedUnexpiredOne() throws Exception {
        Activity activity = open(null);
        ListView list = list(activity);
        // Four rows means three keys in the default reply plus row 0; positions 1 to 3 are keys.
        assertTrue(AppRun.until(() -> list.getCount() == 4));
        List<StubServer.Request> requests = StubServer.requests();
        StubServer.Request request = requests.get(requests.size() - 1);
        assertEquals(ROUTE, request.route);
        assertEquals("c1", request.params.get("community_id"));
        assertEquals("7", request.params.get("user_id"));
        // The first page starts at "0"; the load-more in the next test sends "15".
        assertEquals("0", request.params.get("start_num"));
        assertEquals("1号楼东门", text(list, 1, R.id.tv_name));
        assertEquals("在线", text(list, 1, R.id.tv_wifi));
        assertEquals("上次开门时间:2024-05-01 08:30", text(list, 1, R.id.tv_time));
        assertEquals("正常", text(list, 2, R.id.tv_state));
        assertEquals("过期", text(list, 3, R.id.tv_state));

        // getNextStartedActivity also consumes the intent, so it is not seen by a later check.
        activity.findViewById(R.id.shenqingtixian).performClick();
        assertEquals(ShenQingYaoShiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row 3 is the expired key: picking it only toasts, and the screen stays open.
        list.performItemClick(null, 3, 3);
        assertEquals("钥匙已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Row 2 is a valid key: the activity sets result code 100 with the YaoShi as the
        // serializable "data" extra and finishes.
        list.performItemClick(null, 2, 2);
        assertEquals(100, shadowOf(activity).getResultCode());
        YaoShi key = (YaoShi) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("AA:BB:CC:DD:EE:02", key.getBluetooth_mac());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withATagAnEmptyLaterPageAndAFailedReply() throws Exception {
        Activity activity = open("view");
        ListView list = list(activity);
        assertTrue(AppRun.until(() -> list.getCount() == 4));
        // With the tag "view", a click on row 1 leaves the screen open.
        list.performItemClick(null, 1, 1);
        assertFalse(activity.isFinishing());

        // An empty key_list with state "1" on a later page toasts that there is no more data and
        // keeps the four rows already shown.
        StubServer.reply(ROUTE, "{\"state\":\"1\",\"return_data\":{\"key_list\":[]}}");
        pull(activity.findViewById(R.id.yaoshiliebiaolist), -400);
        assertTrue(AppRun.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
        List<StubServer.Request> requests = StubServer.requests();
        assertEquals("15", requests.get(requests.size() - 1).params.get("start_num"));
        assertEquals(4, list.getCount());

        // State "0" with a string in return_data toasts that string, leaves only row 0 (count 1)
        // and shows ll_misi.
        StubServer.reply(ROUTE, "{\"state\":\"0\",\"return_data\":\"登录已失效\"}");
        pull(activity.findViewById(R.id.yaoshiliebiaolist), 400);
        assertTrue(AppRun.until(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_misi).getVisibility());
    }

    /**
     * Builds one key object for a reply; ids and flags are fixed, and only the name, last-open
     * time and expires_time vary.
     */
    private static String key(String name, String lastOpen, String expires) {
        return "{\"key_id\":\"1\",\"door_eq_id\":\"2\",\"door_eq_name\":\"" + name + "\",\"device_sncode\":\"\",\"deviceId\":\"\","
                + "\"sdkKey\":\"\",\"is_WIFI\":\"N\",\"is_Bluetooth\":\"Y\",\"is_QRC\":\"N\",\"is_NFC\":\"N\",\"sdkKey_time\":\"\","
                + "\"last_open_time\":\"" + lastOpen + "\",\"door_type\":\"1\",\"is_oneline\":\"N\",\"is_used\":\"Y\",\"expires_time\":\"" + expires + "\"}";
    }

    @Test
    public void aRecycledRowShowsItsOwnKeyAndAKeyValidPast2038CanBePicked() throws Exception {
        // 4102444800 is larger than Integer.MAX_VALUE (2,147,483,647), so it only fits a long; the
        // test expects such a key to show as normal and be pickable.
        StubServer.reply(ROUTE, "{\"state\":\"1\",\"return_data\":{\"key_list\":[" + key("西门", "2024-05-02 09:00", "4102444800")
                + "," + key("", "", "4102444800") + "]}}");
        Activity activity = open(null);
        ListView list = list(activity);
        assertTrue(AppRun.until(() -> list.getCount() == 3));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("正常", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // Reuses position 1's row as convertView for position 2, whose name and last-open time are
        // empty; both fields must be overwritten with "" and not keep "西门" and its time.
        row = list.getAdapter().getView(2, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        list.performItemClick(null, 1, 1);
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void withNoCommunityStoredTheListStillOpens() throws Exception {
        // With the community table empty, the list must still load its four rows; the request
        // parameters are not checked here.
        new CommunitDao(app).clear();
        ListView list = list(open(null));
        assertTrue(AppRun.until(() -> list.getCount() == 4));
    }

    @Test
    public void offlineItClosesTheDialogOrReplaysTheCachedReply() throws Exception {
        // A null active network makes ConnectivityManager report no connection, so the first load
        // toasts and closes its progress dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = open(null);
        AppRun.idle(200);
        assertEquals("未连接网络!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no network, a downward pull shows the reply stored under "c1biao". This one has a
        // single key with no expires_time and is_oneline "N", which shows as "离线".
        SharedPreUtils.putString("c1biao", "{\"state\":\"1\",\"return_data\":{\"key_list\":[{\"key_id\":\"1\","
                + "\"door_eq_id\":\"2\",\"door_eq_name\":\"西门\",\"device_sncode\":\"\",\"deviceId\":\"\",\"sdkKey\":\"\","
                + "\"is_WIFI\":\"N\",\"is_Bluetooth\":\"Y\",\"is_QRC\":\"N\",\"is_NFC\":\"N\",\"sdkKey_time\":\"\","
                + "\"last_open_time\":\"\",\"door_type\":\"1\",\"is_oneline\":\"N\",\"is_used\":\"Y\"}]}}", app);
        pull(activity.findViewById(R.id.yaoshiliebiaolist), 400);
        ListView list = list(activity);
        // Two rows: the cached key plus row 0.
        assertTrue(AppRun.until(() -> list.getCount() == 2));
        assertEquals("西门", text(list, 1, R.id.tv_name));
        assertEquals("离线", text(list, 1, R.id.tv_wifi));
    }
}

/*
 * Tests the home tab Fragment1 inside HomeActivity end to end. Each test stores a logged-in
 * member, starts StubServer, opens the activity and usually waits until the menu pager has pages.
 * It then taps views and checks requests StubServer recorded, toasts, dialogs and started
 * activities. data reads a route's canned reply from disk, and firstCommunity and meilin register
 * edited copies, so they must run before loaded() or a refresh asks for that route. started()
 * empties the queue of started activities, so each check sees only what the last action launched.
 */
package com.quaridor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.quaridor.AppRun;
import com.quaridor.bean.CommunityHome;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home tab as HomeActivity shows it, fed by the stand-in server's community list and home content. */
@RunWith(RobolectricTestRunner.class)
public class Fragment1Test {
    private final Context app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // member_id and session_key go into SharedPreUtils before the activity starts, so its
        // requests are made as member 7.
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "s1", app);
        AppRun.startServer();
    }

    public static String data(String route) throws Exception {
        // The path is relative to the working directory, so tests must run from the directory that
        // holds stubs; the bytes are decoded as UTF-8 because the data is Chinese text.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + route + ".json")), "UTF-8");
    }

    /** The server's community list with the first community's is_real set to the given status. */
    public static void firstCommunity(String isReal) throws Exception {
        // replaceFirst changes only the first match and needs exactly one space after the colon.
        // If the file's spacing differs, the reply goes out unedited and the first community stays
        // verified.
        StubServer.reply("ml_api.community.my_community",
                data("ml_api.community.my_community").replaceFirst("\"is_real\": \"Y\"", "\"is_real\": \"" + isReal + "\""));
    }

    /** The server's home content with one part replaced. */
    public static void meilin(String key, Object value) throws Exception {
        // The whole file is parsed and only return_data[key] changes. In org.json, put with a null
        // value removes the key, which is how hot_goods is dropped.
        JSONObject reply = new JSONObject(data("ml_api.user.meilin"));
        reply.getJSONObject("return_data").put(key, value);
        StubServer.reply("ml_api.user.meilin", reply.toString());
    }

    private HomeActivity open() throws Exception {
        home = (HomeActivity) AppRun.start(new Intent(app, HomeActivity.class));
        return home;
    }

    /**
     * A pager with at least one page is taken as the sign that the home content has been drawn.
     * The launches made during startup are then discarded, so each test only sees its own.
     */
    private HomeActivity loaded() throws Exception {
        open();
        assertTrue(AppRun.until(() -> pages() > 0));
        started();
        return home;
    }

    private int pages() {
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.fragment_viewPager2);
        // Zero while no adapter is set, so it can be polled from the first frame.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private Fragment1 fragment() {
        // Fragment1 is found by the tag f1 in the support fragment manager; later tests compare it
        // with the tab tagged f5.
        return (Fragment1) home.getSupportFragmentManager().findFragmentByTag("f1");
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
    }

    /**
     * Each child of the pager is cast to a GridView and searched for the CommunityHome whose
     * app_home_menu equals the label. The match is clicked through performItemClick with a null
     * view. Only pages the pager has already created can be found, and no match fails the test.
     */
    private void tapMenu(String label) {
        ViewGroup pager = home.findViewById(R.id.fragment_viewPager2);
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView grid = (GridView) pager.getChildAt(p);
            for (int i = 0; i < grid.getCount(); i++) {
                if (((CommunityHome) grid.getItemAtPosition(i)).getApp_home_menu().equals(label)) {
                    grid.performItemClick(null, i, i);
                    return;
                }
            }
        }
        fail("no menu item " + label);
    }

    /** The last screen started since the previous call (null if none). */
    public static Intent started() {
        Intent last = null;
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue and keeps the newest; earlier launches are dropped unseen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    public static void assertStarted(String activity) {
        Intent intent = started();
        assertNotNull("nothing started, expected " + activity, intent);
        assertEquals(activity, intent.getComponent().getClassName());
    }

    /**
     * Scans every recorded request and keeps the newest one for the route. The result is null if
     * the route was never called, which some waits use as "not yet sent".
     */
    public static Map<String, String> sent(String route) {
        StubServer.Request last = null;
        for (StubServer.Request r : StubServer.requests()) {
            if (r.route.equals(route)) {
                last = r;
            }
        }
        return last == null ? null : last.params;
    }

    public static int count(String route) {
        // Counts every request to the route since the server started, so tests compare the number
        // before and after an action.
        return (int) StubServer.requests().stream().filter(r -> r.route.equals(route)).count();
    }

    /** Waits for the toast, then forgets it so the same text can be awaited again. */
    public static boolean toast(String text) throws Exception {
        boolean shown = AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        return shown;
    }

    public static boolean loading() {
        // True while any shown MyDialog is still showing; tests wait for this to turn false before
        // checking the result of a request.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MyDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Takes the network away and returns what restores it. */
    public static NetworkInfo offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes getActiveNetworkInfo return null; the returned value
        // can be handed back to setActiveNetworkInfo to go online again.
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    /** Runs the main looper's clock forward. */
    public static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private ListView dropDown() {
        // Tapping the title opens the community list in a PopupWindow; the latest popup must be
        // showing, and its listView is returned.
        tap(R.id.fragment1_title_textView);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.listView);
    }

    private String row(ListView list, int i, int id) {
        // The row is built afresh from the adapter with a null convertView, so it can be read
        // before the list is laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheFirstCommunityWithItsMenuPagesWeatherNoticesAndGoods() throws Exception {
        loaded();
        assertEquals("阳光花园", text(R.id.fragment1_title_textView));
        assertEquals(2, pages()); // ten shown entries of eleven: 8 + 2
        assertEquals("14℃", text(R.id.tv_wendu));
        assertEquals("农历十月廿八", text(R.id.tv_xingqi));
        assertEquals("本周六上午小区停水检修", text(R.id.tv_notice_content));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rely_help).getVisibility());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rl_toutiao)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rl_shangList)).getAdapter().getItemCount());
        // The home-content request must carry the first community's id 201 with is_true Y.
        Map<String, String> meilin = sent("ml_api.user.meilin");
        assertEquals("201", meilin.get("community_id"));
        assertEquals("Y", meilin.get("is_true"));
        // The property phone and full name from the community list must end up in SharedPreUtils.
        assertEquals("010-62345678", SharedPreUtils.getString("property_telephone", app));
        assertEquals("阳光花园物业服务中心", SharedPreUtils.getString("property_full_name", app));
    }

    @Test
    public void offlineStartReplaysTheCachedRepliesWithEachCommunityOnce() throws Exception {
        loaded();
        // The first load has run online; opening again offline must show the no-network toast yet
        // rebuild the same title and two pages from saved replies. The drop-down must still hold
        // two rows, with no duplicate from the replay.
        offline(app);
        open();
        assertTrue(toast("无网络"));
        assertEquals("阳光花园", text(R.id.fragment1_title_textView));
        assertEquals(2, pages());
        assertEquals(2, dropDown().getAdapter().getCount());
    }

    @Test
    public void sessionEndOrNoCommunityLeavesHomeAndMissingHotGoodsStillShowTheMenu() throws Exception {
        // hot_goods is removed from return_data, and home must still load with an empty goods
        // list.
        meilin("hot_goods", null);
        loaded();
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rl_shangList)).getAdapter().getItemCount());

        // An empty community list must finish HomeActivity and open SettingLoginActivity with flag
        // 1.
        StubServer.reply("ml_api.community.my_community", "{\"state\":1,\"return_data\":[]}");
        fragment().setRefresh();
        AppRun.until(() -> home.isFinishing());
        assertTrue(home.isFinishing());
        Intent intent = started();
        assertEquals("com.quaridor.loginactivity.SettingLoginActivity", intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("flag"));

        // State 405 must toast its text and stop push at once, but RegistActivity opens only after
        // 3000 ms of looper time.
        StubServer.reply("ml_api.community.my_community", "{\"state\":405,\"return_data\":\"登录已失效\"}");
        fragment().setRefresh();
        assertTrue(toast("登录已失效"));
        assertTrue(JPushInterface.isPushStopped(app));
        assertNull(started());
        later(3000);
        assertStarted("com.quaridor.loginactivity.RegistActivity");
    }

    @Test
    public void pullToRefreshReloadsBothRepliesThenStopsTheSpinnerAlsoOffline() throws Exception {
        loaded();
        SwipeRefreshLayout swipe = home.findViewById(R.id.SwipeRefreshLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection. The test calls it the way a pull would, after
        // setRefreshing(true).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Two meilin requests (initial load plus refresh) and a stopped spinner show that the
        // refresh completed.
        assertTrue(AppRun.until(() -> count("ml_api.user.meilin") == 2 && !swipe.isRefreshing()));

        // The broadcast action shaxinshouye must cause another community-list request: three in
        // all, counting the load, the pull and this broadcast.
        app.sendBroadcast(new Intent("shaxinshouye"));
        assertTrue(AppRun.until(() -> count("ml_api.community.my_community") == 3));

        // Offline, the refresh must toast and still clear the spinner instead of leaving it
        // turning.
        offline(app);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(toast("无网络"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void switchingCommunityAsksFirstThenReloadsHomeForTheChosenOne() throws Exception {
        loaded();
        ListView list = dropDown();
        // Rows show the city and name joined by a bullet, the verification status, and a
        // placeholder address when no room number exists.
        assertEquals("北京 • 阳光花园", row(list, 0, R.id.xiaoqu));
        assertEquals("已认证", row(list, 0, R.id.renzh));
        assertEquals("暂无房间号", row(list, 1, R.id.address));
        assertEquals("未认证", row(list, 1, R.id.renzh));

        // Row 0 is the current community: the fragment asks through an AlertDialog, and confirming
        // must close the popup.
        list.performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定切换小区吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        list = dropDown();
        // Another community opens a custom dialog; a state 0 reply to change_community must show
        // its return_data as a toast.
        list.performItemClick(null, 1, 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否切换为当前小区？", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        StubServer.reply("ml_api.community.change_community", "{\"state\":0,\"return_data\":\"切换失败\"}");
        ask.findViewById(R.id.tv_switch).performClick();
        assertTrue(toast("切换失败"));

        // For the successful switch, the list reply is reordered so the chosen community (202) is
        // first and has a changed phone. The test clicks the dialog found earlier, so the fragment
        // must reuse that dialog object for the new pick.
        StubServer.reply("ml_api.community.change_community", data("ml_api.community.change_community"));
        JSONObject communities = new JSONObject(data("ml_api.community.my_community"));
        JSONArray rows = communities.getJSONArray("return_data");
        JSONObject second = rows.getJSONObject(1).put("property_telephone", "010-88886666");
        communities.put("return_data", new JSONArray().put(second).put(rows.getJSONObject(0)));
        StubServer.reply("ml_api.community.my_community", communities.toString());
        list.performItemClick(null, 1, 1);
        ask.findViewById(R.id.tv_switch).performClick();
        assertTrue(AppRun.until(() -> "翠湖小区".equals(text(R.id.fragment1_title_textView))));
        // change_community sends the ids under comn[...] parameter names; meilin must then be
        // re-sent for 202.
        assertEquals("202", sent("ml_api.community.change_community").get("comn[community_id]"));
        assertEquals("m2", sent("ml_api.community.change_community").get("comn[mycommunity_id]"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(AppRun.until(() -> "202".equals(sent("ml_api.user.meilin").get("community_id"))));
    }

    @Test
    public void verifyFirstStoresTheChosenCommunityAndOpensVerification() throws Exception {
        loaded();
        // Picking the unverified community and choosing validate must store its ids, name and
        // flags under these keys before IdChangeActivity starts.
        dropDown().performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_validate).performClick();
        assertStarted("com.quaridor.loginactivity.IdChangeActivity");
        assertEquals("m2", SharedPreUtils.getString("mycommunity_ids", app));
        assertEquals("1", SharedPreUtils.getString("verify_type", app));
        assertEquals("202", SharedPreUtils.getString("Village_id", app));
        assertEquals("翠湖小区", SharedPreUtils.getString("VillageName", app));
        assertEquals("y", SharedPreUtils.getString("isBack", app));
    }

    @Test
    public void bindAnotherCommunityOpensTheCityPicker() throws Exception {
        loaded();
        dropDown();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bangding_relativelayout).performClick();
        assertStarted("com.quaridor.my.personalinformation.City1");
    }

    @Test
    public void unbindingRemovesAnUnverifiedCommunityAndSwitchesToTheFirst() throws Exception {
        loaded();
        ListView list = dropDown();
        // The long-press listener is taken from the list and called directly; row 0 is the
        // verified community and must be refused locally.
        AdapterView.OnItemLongClickListener longPress = list.getOnItemLongClickListener();
        longPress.onItemLongClick(list, null, 0, 0);
        assertTrue(toast("认证小区不能解绑"));

        // Offline, the unbind runs from BUTTON_NEGATIVE; it must toast and leave no progress
        // dialog showing.
        NetworkInfo online = offline(app);
        longPress.onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(toast("无网络"));
        assertFalse(loading());

        // The reply without the second community is registered before unbinding, so the reload
        // after success gives one row. The app must then switch to the remaining community m1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        JSONObject communities = new JSONObject(data("ml_api.community.my_community"));
        communities.getJSONArray("return_data").remove(1);
        StubServer.reply("ml_api.community.my_community", communities.toString());
        longPress.onItemLongClick(list, null, 1, 1);
        assertEquals("确定解绑此小区吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(toast("解绑成功"));
        assertEquals("m2", sent("ml_api.community.del_my_community").get("mycommunity_id"));
        assertTrue(AppRun.until(() -> sent("ml_api.community.change_community") != null && list.getAdapter().getCount() == 1));
        assertEquals("m1", sent("ml_api.community.change_community").get("comn[mycommunity_id]"));
        // With one community left, unbinding must be refused without a request.
        longPress.onItemLongClick(list, null, 0, 0);
        assertTrue(toast("不能解绑全部小区"));
    }

    @Test
    public void signInSendsTokenAndLocationThenOpensPointsASecondLater() throws Exception {
        // The location comes from the system property yab.location as "lat,lng". It is cleared in
        // finally before the tap, yet sign_on still carries it, so it must be read while the
        // screen loads.
        System.setProperty("yab.location", "39.98,116.31");
        try {
            loaded();
        } finally {
            System.clearProperty("yab.location");
        }
        tap(R.id.qiandao_img);
        assertTrue(toast("签到成功，积分 +5"));
        Map<String, String> sign = sent("ml_api.sign.sign_on");
        assertEquals("st-0001", sign.get("save_token"));
        assertEquals("116.31", sign.get("sign[lng]"));
        assertEquals("39.98", sign.get("sign[lat]"));
        // Nothing starts at once; IntegralActivity1 opens only after 1000 ms of looper time.
        assertNull(started());
        later(1000);
        assertStarted("com.quaridor.my.integral.IntegralActivity1");
    }

    @Test
    public void signInAlreadyDoneStillOpensPointsOtherRefusalsOnlyTell() throws Exception {
        loaded();
        // Only the already-signed-in refusal still opens points after the delay; any other state 0
        // text just toasts.
        StubServer.reply("ml_api.sign.sign_on", "{\"state\":\"0\",\"return_data\":\"您今天已经签到过了\"}");
        tap(R.id.qiandao_img);
        assertTrue(toast("您今天已经签到过了"));
        later(1000);
        assertStarted("com.quaridor.my.integral.IntegralActivity1");

        StubServer.reply("ml_api.sign.sign_on", "{\"state\":\"0\",\"return_data\":\"签到未开放\"}");
        tap(R.id.qiandao_img);
        assertTrue(toast("签到未开放"));
        later(1000);
        assertNull(started());

        // When get_save_token fails, sign-in stops with a retry toast, so the token request must
        // come before sign_on.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"0\",\"return_data\":\"\"}");
        tap(R.id.qiandao_img);
        assertTrue(toast("请稍后重试"));
    }

    @Test
    public void scanOpensTheScannerAndAScannedVisitorCodeShowsItsPass() throws Exception {
        loaded();
        tap(R.id.fragment1_add_imageView);
        Intent scan = started();
        assertEquals("com.quaridor.qr_codescan.MipcaActivityCapture", scan.getComponent().getClassName());
        // The scanner is started with an int extra id of 520.
        assertEquals(520, scan.getIntExtra("id", 0));

        // the scanner answers as the system hands its result back
        int asked = count("ml_api.user.get_save_token");
        // receiveResult delivers the scanner's reply as onActivityResult. An empty pwd must be
        // ignored without even asking for a token, as the unchanged get_save_token count after
        // AppRun.idle(300) shows.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("key", "V").putExtra("pwd", ""));
        AppRun.idle(300);
        assertEquals(asked, count("ml_api.user.get_save_token"));
        tap(R.id.fragment1_add_imageView);
        // A non-empty code asks for a token, then sends auto_qrc with type V, the code and the
        // token; a pass dialog must follow.
        shadowOf(home).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("key", "V").putExtra("pwd", "QR-88"));
        assertTrue(AppRun.until(() -> sent("ml_api.qrc.auto_qrc") != null && !loading()));
        Map<String, String> qr = sent("ml_api.qrc.auto_qrc");
        assertEquals("V", qr.get("subd[qr_type]"));
        assertEquals("QR-88", qr.get("subd[qr_code]"));
        assertEquals("st-0001", qr.get("save_token"));
        Dialog pass = ShadowDialog.getLatestDialog();
        assertTrue(pass.isShowing());
        assertTrue(shadowText(pass.getWindow().getDecorView()).contains("邀请人：张三"));

        // With the token request failing, calling onActivityResult directly with request code 108
        // must ask for a token but never send auto_qrc, so its count stays at 1.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"0\",\"return_data\":\"\"}");
        int tokens = count("ml_api.user.get_save_token");
        fragment().onActivityResult(108, Activity.RESULT_OK, new Intent().putExtra("key", "V").putExtra("pwd", "QR-89"));
        assertTrue(AppRun.until(() -> count("ml_api.user.get_save_token") > tokens && !loading()));
        assertEquals(1, count("ml_api.qrc.auto_qrc"));
    }

    @Test
    public void scannedRepairCodeOpensTheRepairWithItsState() throws Exception {
        loaded();
        // A type R reply describing a repair must open RepairInfoActivity with state extra 2 and
        // the room id.
        StubServer.reply("ml_api.qrc.auto_qrc", "{\"state\":\"1\",\"return_data\":{\"paid_time\":\"\",\"sort_class\":\"水电\","
                + "\"parent_class\":\"维修\",\"serving_time\":\"\",\"repair_id\":\"rp5\",\"repair_status\":\"已分配\",\"repair_time\":\"2026-12-18\","
                + "\"repair_no\":\"R0005\",\"pay_type\":\"\",\"description\":\"水管漏水\",\"paid_fee\":\"0\",\"room_id\":\"r201\",\"is_paid\":\"N\","
                + "\"cancel_reason\":\"\",\"repair_qrcode\":\"\",\"ivv_json\":{\"voice\":[],\"images\":[{\"images\":\"a.jpg\"}],\"video\":[]},"
                + "\"repaird\":{\"come_in_time\":\"\",\"come_out_time\":\"\",\"service_charge\":\"\",\"total_cost\":\"\",\"repair_master_name\":\"李师傅\","
                + "\"finished_time\":\"\",\"material_fee\":\"\",\"owner_cost\":\"\"},\"room_info\":{\"city_name\":\"北京\",\"owner_name\":\"王五\","
                + "\"room_address\":\"3号楼2单元501\",\"community_name\":\"阳光花园\",\"room_id\":\"r201\"}}}");
        fragment().onActivityResult(108, Activity.RESULT_OK, new Intent().putExtra("key", "R").putExtra("pwd", "RP-5"));
        assertTrue(AppRun.until(() -> sent("ml_api.qrc.auto_qrc") != null && !loading()));
        Intent repair = started();
        assertEquals("com.quaridor.wuye.RepairInfoActivity", repair.getComponent().getClassName());
        assertEquals("2", repair.getStringExtra("state"));
        assertEquals("r201", repair.getStringExtra("room_id"));
    }

    private static String shadowText(View view) {
        // Depth-first, each TextView adds its text and a newline; a ViewGroup adds its children's
        // text, and other views add nothing.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shadowText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void menuGridDrawsItsEntriesAndOpensThemTheVerifiedCommunityPassingTheGate() throws Exception {
        loaded();
        ViewGroup pager = home.findViewById(R.id.fragment_viewPager2);
        // Pages hold 8 and 2 entries, so whichever of the first two children has 8 items is the
        // first page, whatever order the pager keeps its children in.
        GridView first = (GridView) pager.getChildAt(((GridView) pager.getChildAt(0)).getCount() == 8 ? 0 : 1);
        View cell = first.getAdapter().getView(0, null, first);
        assertEquals("物业服务", ((TextView) cell.findViewById(R.id.gv_tv_wen)).getText().toString());
        // The icon's resource id is checked through Robolectric's shadow of the drawable.
        assertEquals(R.drawable.icon_n_032x1, shadowOf(((ImageView) cell.findViewById(R.id.gv_img_tu)).getDrawable()).getCreatedFromResId());
        // With the first community verified, gated entries open directly, the activity entry
        // passes community_id 201, and an unfinished entry only toasts.
        tapMenu("小区通知");
        assertStarted("com.quaridor.wuye.NoticeListActivity");
        tapMenu("小区报修");
        assertStarted("com.quaridor.wuye.RepairsActivity");
        tapMenu("社区活动");
        assertEquals("201", started().getStringExtra("community_id"));
        tapMenu("敬请期待");
        assertTrue(toast("开发中，敬请期待"));
    }

    @Test
    public void unverifiedCommunityIsPromptedToVerifyAndPendingOneIsToldToWait() throws Exception {
        // With is_real N, notices still open, but repair starts nothing and shows a verification
        // prompt. Its accept view opens IdChangeActivity, stores mycommunity_ids m1 and closes the
        // prompt.
        firstCommunity("N");
        loaded();
        tapMenu("小区通知");
        assertStarted("com.quaridor.wuye.NoticeListActivity");
        tapMenu("小区报修");
        assertNull(started());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("只有通过实名认证才能使用此功能", ((TextView) prompt.findViewById(R.id.tv_villagename)).getText().toString());
        prompt.findViewById(R.id.tv_njoinvillage).performClick();
        assertStarted("com.quaridor.loginactivity.IdChangeActivity");
        assertEquals("m1", SharedPreUtils.getString("mycommunity_ids", app));
        assertFalse(prompt.isShowing());

        tap(R.id.ll_visitor);
        // The visitor shortcut shows a dialog of the same class; tv_exit dismisses it without
        // starting anything.
        assertEquals(prompt.getClass(), ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertNull(started());

        // With is_real P, loaded() opens a new HomeActivity, and gated entries show a
        // CurrencyDialog instead of starting a screen.
        firstCommunity("P");
        loaded();
        tapMenu("物业账单");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CurrencyDialog);
        tap(R.id.ll_fix);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CurrencyDialog);
        assertNull(started());
    }

    @Test
    public void bannerTapsRouteByOpenTypeAndAppKey() throws Exception {
        // Four ads: open_type 3 plays ad_url as video, and open_type 2 with app_key 301 opens a
        // store by app_id. open_type 1 with app_key 55 reloads the community list, and open_type 9
        // must do nothing.
        meilin("adv_list", new JSONArray()
                .put(new JSONObject("{\"ad_name\":\"物业宣传片\",\"ad_pos_id\":\"1\",\"ad_url\":\"http://localhost/v.mp4\",\"app_key\":\"\",\"app_value\":\"\",\"img_url\":\"\",\"open_type\":\"3\"}"))
                .put(new JSONObject("{\"ad_name\":\"好店\",\"ad_pos_id\":\"1\",\"ad_url\":\"\",\"app_key\":\"301\",\"app_value\":\"\",\"img_url\":\"\",\"open_type\":\"2\",\"app_id\":\"s9\"}"))
                .put(new JSONObject("{\"ad_name\":\"刷新\",\"ad_pos_id\":\"1\",\"ad_url\":\"\",\"app_key\":\"55\",\"app_value\":\"\",\"img_url\":\"\",\"open_type\":\"1\"}"))
                .put(new JSONObject("{\"ad_name\":\"无\",\"ad_pos_id\":\"1\",\"ad_url\":\"\",\"app_key\":\"200\",\"app_value\":\"\",\"img_url\":\"\",\"open_type\":\"9\"}")));
        loaded();
        // The banner's click listener is private in BaseBanner, so it is read by reflection and
        // called with each index.
        Field field = BaseBanner.class.getDeclaredField("mOnItemClickL");
        field.setAccessible(true);
        BaseBanner.OnItemClickL banner = (BaseBanner.OnItemClickL) field.get(home.findViewById(R.id.sib_the_most_comlex_usage));
        banner.onItemClick(0);
        Intent video = started();
        assertEquals("com.quaridor.my.setup.PlayVideoActivityTwo", video.getComponent().getClassName());
        assertEquals("物业宣传片", video.getStringExtra("from"));
        assertEquals("http://localhost/v.mp4", video.getStringExtra("url"));
        banner.onItemClick(1);
        Intent store = started();
        assertEquals("s9", store.getStringExtra("sellerId"));
        // The store intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        banner.onItemClick(2);
        // A second my_community request, one more than the initial load, shows that index 2
        // triggered a reload.
        assertTrue(AppRun.until(() -> count("ml_api.community.my_community") == 2));
        banner.onItemClick(3);
        assertNull(started());
    }

    @Test
    public void noticeTickerMovesOnEveryThreeSecondsAndOpensANoticeWithALink() throws Exception {
        // Only the first notice has a show_url. After 3000 ms the second shows and tapping it
        // starts nothing. Another 3000 ms wraps back to the first, whose tap opens a screen with
        // its text and URL.
        meilin("notice_bbs", new JSONArray("[{\"notice_content\":\"停水通知\",\"show_url\":\"http://localhost/n1\"},"
                + "{\"notice_content\":\"快递柜已迁至东门\",\"show_url\":\"\"}]"));
        loaded();
        assertEquals("停水通知", text(R.id.tv_notice_content));
        later(3000);
        assertEquals("快递柜已迁至东门", text(R.id.tv_notice_content));
        tap(R.id.tv_notice_content);
        assertNull(started());
        later(3000);
        tap(R.id.tv_notice_content);
        Intent notice = started();
        assertEquals("停水通知", notice.getStringExtra("from"));
        assertEquals("http://localhost/n1", notice.getStringExtra("url"));
    }

    @Test
    public void offlineFirstStartKeepsTheNoticeAndPropertyEntriesSafe() throws Exception {
        // Offline on a first start with nothing saved, the notice tap must start nothing, and both
        // property entries must refuse with the no-community toast.
        offline(app);
        open();
        assertTrue(toast("无网络"));
        tap(R.id.tv_notice_content);
        tap(R.id.ll_wy_bill);
        assertTrue(toast("未添加有效小区"));
        tap(R.id.wuyeguanjia);
        assertTrue(toast("未添加有效小区"));
        assertNull(started());
    }

    @Test
    public void luckyDrawOpensWhileASessionRunsAndOtherwiseSaysNotStarted() throws Exception {
        // Times are Unix seconds. The first session started 600 s ago and its last_time is 1200 s
        // ahead, so the countdown view shows the running text. The second starts 3600 s ahead, so
        // the text changes and a tap only toasts.
        long now = System.currentTimeMillis() / 1000;
        meilin("hongbao", new JSONObject().put("is_show_hongbao", "Y").put("is_open", "Y")
                .put("start_time", now - 600).put("last_time", now + 1200));
        loaded();
        assertEquals(View.VISIBLE, home.findViewById(R.id.choujiang).getVisibility());
        assertEquals("活动进行中", text(R.id.daojishi));
        tap(R.id.choujiang);
        assertStarted("com.quaridor.my.choujiang.ui.ChouActivity");

        meilin("hongbao", new JSONObject().put("is_show_hongbao", "Y").put("is_open", "Y")
                .put("start_time", now + 3600).put("last_time", now - 7200));
        fragment().setRefresh();
        assertTrue(AppRun.until(() -> !"活动进行中".equals(text(R.id.daojishi))));
        tap(R.id.choujiang);
        assertTrue(toast("活动暂未开始"));
        assertNull(started());
    }

    @Test
    public void propertyEntriesOpenForTheVerifiedCommunity() throws Exception {
        loaded();
        tap(R.id.ll_wy_bill);
        Intent bills = started();
        assertEquals("com.quaridor.wuye.WuyeBillListActivity", bills.getComponent().getClassName());
        // The bills screen gets tag 0 and its title in from.
        assertEquals(0, bills.getIntExtra("tag", -1));
        assertEquals("物业账单", bills.getStringExtra("from"));
        tap(R.id.ll_visitor);
        assertStarted("com.quaridor.wuye.VisitorPasses");
        tap(R.id.ll_fix);
        assertStarted("com.quaridor.wuye.RepairsActivity");
        tap(R.id.ll_month_park);
        assertStarted("com.quaridor.wuye.MonthParkActivity");
    }

    @Test
    public void propertyButlerOpensWithTheCommunitysStatusAndPhone() throws Exception {
        loaded();
        tap(R.id.wuyeguanjia);
        Intent butler = started();
        assertEquals("com.quaridor.wuye.WuyefuwuActivity", butler.getComponent().getClassName());
        // The butler screen receives the community's status Y plus the property name and phone
        // from the community list.
        assertEquals("Y", butler.getStringExtra("tag"));
        assertEquals("阳光花园物业服务中心", butler.getStringExtra("property_full_name"));
        assertEquals("010-62345678", butler.getStringExtra("property_telephone"));
    }

    @Test
    public void serviceShortcutsAndListRowsOpenTheirScreensAndMoreSwitchesToTheServiceTab() throws Exception {
        loaded();
        // Each pair names a view id and an activity class under com.quaridor. Ids are resolved at
        // runtime with getIdentifier, so the table stays as strings. fragment1_more1 must also
        // pass property_id p201, and it and ll_express must pass community_id 201.
        String[][] shortcuts = {{"rr_more", "wuye.BianMinFuWu1Activity"}, {"ll_express", "wuye.KuaidiActivity"},
                {"ll_deliverWater", "wuye.DeliverWaterServiceActivity"}, {"ll_Housekeeping", "wuye.JiazhengfuwuActivity"},
                {"ll_repair", "wuye.WeixiufuwuActivity"}, {"woyaoxiadan", "wuye.RunErrandsServiceActivity"},
                {"fragment1_more1", "wuye.ShequxinwenActivity"}, {"fragment2_more2", "discovery.shopping.shangchengxiangqing.HotMoreFood"},
                {"zhihuizhengwu", "my.zhengwu.ZhiHuiZhengWuActivity"}};
        for (String[] s : shortcuts) {
            tap(home.getResources().getIdentifier(s[0], "id", home.getPackageName()));
            Intent intent = started();
            assertEquals(s[0], "com.quaridor." + s[1], intent.getComponent().getClassName());
            if (s[0].equals("fragment1_more1")) {
                assertEquals("p201", intent.getStringExtra("property_id"));
            }
            if (s[0].equals("ll_express") || s[0].equals("fragment1_more1")) {
                assertEquals("201", intent.getStringExtra("community_id"));
            }
        }
        // Row 1, the second item, is tapped in each RecyclerView; the goods list must pass
        // goods_id g2 and the others a data extra.
        String[][] rows = {{"rl_shangList", "discovery.shopping.shangchengxiangqing.DetailSortActivity"},
                {"rl_toutiao", "wuye.HeadlinesActivity2"}, {"rl_help", "wuye.HeadlinesActivity3"}};
        for (String[] r : rows) {
            RecyclerView list = home.findViewById(home.getResources().getIdentifier(r[0], "id", home.getPackageName()));
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent intent = started();
            assertEquals(r[0], "com.quaridor." + r[1], intent.getComponent().getClassName());
            assertTrue(r[0].equals("rl_shangList") ? "g2".equals(intent.getStringExtra("goods_id")) : intent.hasExtra("data"));
        }
        // ll_more must switch HomeActivity to the tab tagged f5. Pending fragment transactions run
        // first, so visibility reflects the switch.
        tap(R.id.ll_more);
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("f5").isVisible());
        assertFalse(fragment().isVisible());
    }

    @Test
    public void errandRunnerEntryRoutesByAuditResult() throws Exception {
        loaded();
        // Y opens the ordering screen, and NO or N open the authentication screen. A starts
        // nothing; its toast is checked after the loop.
        String[][] audits = {{"Y", "wuye.RunXiaDanServiceActivity"}, {"NO", "wuye.IdentityAuthenticationActivity"},
                {"N", "wuye.IdentityAuthenticationActivity"}, {"A", null}};
        for (String[] a : audits) {
            StubServer.reply("ml_api.legwork.leger_home", "{\"state\":\"1\",\"return_data\":{\"audit_result\":\"" + a[0] + "\"}}");
            tap(R.id.fragment1_shuiguo);
            // Each reply is awaited until the progress dialog closes before checking what started.
            assertTrue(AppRun.until(() -> !loading()));
            if (a[1] != null) {
                assertStarted("com.quaridor." + a[1]);
            }
        }
        assertTrue(toast("飞人权限审核中"));
        assertNull(started());
        assertEquals("201", sent("ml_api.legwork.leger_home").get("community_id"));
        // A state 0 reply must just toast its text.
        StubServer.reply("ml_api.legwork.leger_home", "{\"state\":\"0\",\"return_data\":\"请先登录\"}");
        tap(R.id.fragment1_shuiguo);
        assertTrue(toast("请先登录"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pushIsTargetedAtTheCommunityBuildingAndAge() throws Exception {
        // Member code, sex and birthday are stored, and push is stopped before load, so the load
        // itself must resume push.
        SharedPreUtils.putString("meilin_code", "ML0007", app);
        SharedPreUtils.putString("sex", "女", app);
        SharedPreUtils.putString("birthday", "1990-03-01", app);
        JPushInterface.stopPush(app);
        loaded();
        assertFalse(JPushInterface.isPushStopped(app));
        // The alias and tags are read from JPushInterface's private static fields sAlias and
        // sTags.
        Field alias = JPushInterface.class.getDeclaredField("sAlias");
        Field tags = JPushInterface.class.getDeclaredField("sTags");
        alias.setAccessible(true);
        tags.setAccessible(true);
        assertEquals("ML0007", alias.get(null));
        Set<String> set = (Set<String>) tags.get(null);
        // Only containment is checked, so the set may hold tags beyond these eight.
        for (String tag : new String[]{"Pp201", "S女", "Rr201", "A110100", "C201", "B3", "U32", "D2"}) {
            assertTrue(tag + " in " + set, set.contains(tag));
        }
    }

    @Test
    public void temporaryParkingSendsTheMiniProgramLaunchToWeChatWhichIsNotOnTheDevice() throws Exception {
        loaded();
        // Tapping temporary parking hands a launch request to the WeChat SDK. With the app absent,
        // the SDK logs a failed sendReq, and no activity starts.
        tap(R.id.ll_temp_park);
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
        assertTrue(sdk.stream().anyMatch(l -> l.msg.contains("appId = YOUR_WX_APP_ID")));
        assertTrue(sdk.stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertNull(started());
    }
}

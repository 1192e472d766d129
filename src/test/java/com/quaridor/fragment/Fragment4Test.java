/*
 * Tests the profile tab of HomeActivity under Robolectric against StubServer, which answers each
 * API route with a default or a test-set reply. Setup stores a logged-in user in the shared
 * preferences, starts the server, builds the activity through a kept controller and taps the
 * fourth tab. It then waits until the balance from the user-home reply is shown, so every test
 * starts on a loaded header. The tests cover the header fields and a changed reply after pause and
 * resume, pull-to-refresh online and offline, the activity each menu row starts, and the invite
 * share sheet.
 */
package com.quaridor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.my.collection.CollectionMain;
import com.quaridor.my.collection.CommodityOrder;
import com.quaridor.my.integral.IntegralActivity1;
import com.quaridor.my.invite.InvitationFamily;
import com.quaridor.my.main.Friends;
import com.quaridor.my.main.MembershipCard;
import com.quaridor.my.main.MyActivity;
import com.quaridor.my.main.MyYouHuiQuanActivity;
import com.quaridor.my.microshop.MicroShop;
import com.quaridor.my.personalinformation.PersonalInformation;
import com.quaridor.my.setup.SetupMain;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;
import com.quaridor.yue.YuEActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab ("我的") as the home screen's tab bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class Fragment4Test {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openProfile() throws Exception {
        // Sticky events stay in the default bus between tests and could be redelivered to the new
        // screen, so they are cleared first.
        EventBus.getDefault().removeAllStickyEvents();
        // The user_id sent on ml_api.user.home is checked against this "7", and the header name
        // comes from nick_name.
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "s1", app);
        SharedPreUtils.putString("nick_name", "小美", app);
        AppRun.startServer();
        // The controller is kept so a test can drive pause() and resume() on the same activity.
        controller = AppRun.build(HomeActivity.class);
        home = controller.get();
        home.findViewById(R.id.linearlayout4).performClick();
        // The balance is the last thing awaited; if the reply never shows, every test fails here
        // in setup rather than in its own assertions.
        assertTrue(AppRun.until(() -> "￥ 128.50".equals(text(R.id.yue))));
    }

    /**
     * A missing view yields null instead of throwing, so an absent id shows up as an assertion
     * mismatch.
     */
    private String text(int id) {
        TextView view = home.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private String opened() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
        // only what started since the last call, or null if nothing did.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void headerShowsTheUserAndTheServersStats() throws Exception {
        assertEquals("小美", text(R.id.name));
        // These values come from the server's default user-home reply.
        assertEquals("320", text(R.id.jif));
        assertEquals("2", text(R.id.youhui));
        assertEquals("邀请好友得积分", text(R.id.share_txt));
        assertEquals("金牌业主", text(R.id.tv_huiyuan));
        assertEquals(View.VISIBLE, home.findViewById(R.id.huiyuan).getVisibility());
        assertEquals("编辑签名", text(R.id.tv_qian));
        assertTrue(home.findViewById(R.id.rl_qian).isEnabled());
        // The screen copies the reply's is_true_name into the preferences, where this test reads
        // it back.
        assertEquals("Y", SharedPreUtils.getString("is_true_name", app));
        assertEquals("7", StubServer.requests().stream().filter(r -> r.route.equals("ml_api.user.home"))
                .findFirst().get().params.get("user_id"));

        // Balance 0.00, an empty rank and a non-empty signature: the rank badge hides and the
        // signature replaces the edit prompt.
        StubServer.reply("ml_api.user.home", "{\"state\":\"1\",\"return_data\":{\"balance\":\"0.00\",\"integral\":\"0\","
                + "\"coupon\":\"0\",\"is_true_name\":\"N\",\"signature\":\"楼下的花开了\",\"rank\":\"\"}}");
        // Pause and resume make the tab request user-home again; the new balance "￥ 0.00" shows
        // that the second reply was applied.
        controller.pause().resume();
        assertTrue(AppRun.until(() -> "￥ 0.00".equals(text(R.id.yue))));
        assertEquals(View.GONE, home.findViewById(R.id.huiyuan).getVisibility());
        assertEquals("N", SharedPreUtils.getString("is_true_name", app));
        assertEquals("楼下的花开了", text(R.id.tv_qian));
        assertEquals(View.GONE, home.findViewById(R.id.iv_qina).getVisibility());
        // With a signature set, its edit icon is hidden and the row stops taking clicks.
        assertFalse(home.findViewById(R.id.rl_qian).isEnabled());
        // An empty rank hides the badge but leaves its earlier label in place.
        assertEquals("金牌业主", text(R.id.tv_huiyuan));
    }

    /**
     * Synthesizes a drag straight down on the pull-zoom header at x=100: down at y=100, moves to
     * 150 and 800, then up at 800, a 700 px pull.
     */
    private void pull() {
        View zoom = home.findViewById(R.id.pullZoom);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState); every event
            // shares time t.
            zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void pullingTheHeaderReloadsTheStatsAndOfflineLeavesNoLoadingDialog() throws Exception {
        // Counting first makes the check independent of how many user-home requests setup already
        // sent.
        long before = StubServer.requests().stream().filter(r -> r.route.equals("ml_api.user.home")).count();
        pull();
        assertTrue(AppRun.until(() -> StubServer.requests().stream().filter(r -> r.route.equals("ml_api.user.home")).count() > before));
        // The loading dialog shown for the refresh must be dismissed once the reply arrives.
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // A null active network makes the device offline; the second pull must then open no new
        // loading dialog, so the latest is still the dismissed one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        // rows[i] must open screens[i]; both arrays hold 13 entries, and the avatar and the
        // signature row both open PersonalInformation.
        int[] rows = {R.id.imag, R.id.rl_qian, R.id.rr_shezhis, R.id.wodehuodong, R.id.wodelinyou, R.id.yaoqingjiaren,
                R.id.wodeweidian, R.id.wodedingdan, R.id.wodeshoucang, R.id.wodehuiyuanka, R.id.youhuiquan, R.id.jifen, R.id.chongzhi};
        Class<?>[] screens = {PersonalInformation.class, PersonalInformation.class, SetupMain.class, MyActivity.class,
                Friends.class, InvitationFamily.class, MicroShop.class, CommodityOrder.class, CollectionMain.class,
                MembershipCard.class, MyYouHuiQuanActivity.class, IntegralActivity1.class, YuEActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), opened());
        }
        // This row starts no activity but switches the home screen to the fragment tagged "f2";
        // idling the main looper runs the pending fragment transaction.
        home.findViewById(R.id.wodelinliquan).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("f2").isVisible());
    }

    @Test
    public void inviteShowsTheServersShareSheetAndSharesToTheChosenApp() throws Exception {
        // The sheet appears only after the share_reg reply, so the test waits for its cancel view
        // inside the latest dialog.
        home.findViewById(R.id.yaoqingjiaru).performClick();
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.quxiao) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // This share target shows a toast and closes the sheet without sharing.
        sheet.findViewById(R.id.app_share_meilin).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        home.findViewById(R.id.yaoqingjiaru).performClick();
        // The != sheet check makes sure a second, newly built sheet is awaited and not the closed
        // first one.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != sheet
                && ShadowDialog.getLatestDialog().findViewById(R.id.quxiao) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx).performClick();
        // The share is a chooser that wraps the SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请您加入我们的小区", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://localhost/share/reg"));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("7", StubServer.requests().stream().filter(r -> r.route.equals("ml_api.share.share_reg"))
                .findFirst().get().params.get("user_id"));

        // With state "0" no sheet should be built: after 1.5 s either no dialog was added or the
        // newest one has no cancel view.
        StubServer.reply("ml_api.share.share_reg", "{\"state\":\"0\",\"return_data\":\"未登录\"}");
        Dialog last = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.yaoqingjiaru).performClick();
        AppRun.idle(1500);
        assertTrue(ShadowDialog.getLatestDialog() == last || ShadowDialog.getLatestDialog().findViewById(R.id.quxiao) == null);
    }
}

/*
 * Runs HomeActivity with a logged-in user stored through SharedPreUtils and StubServer answering
 * its requests. start tears down any previous instance, builds a new one and waits until the home
 * tab has stored two communities, since the door gate and shake read those rows. The helpers click
 * tabs, check which tagged fragment is visible, rewrite the stored real-name flag, find views by
 * their text and send JPush broadcasts, each idling the main looper so posted work runs before any
 * assertion. The tests cover tabs, the door gate, shaking, shortcut pinning, the unread dot,
 * friend storage, push links, push notices, update offers, double back press and the network check
 * for repair details.
 */
package com.quaridor.yab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.applist.bean.AppBean;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.ChatUser;
import com.quaridor.bean.bean.Community;
import com.quaridor.bean.bean.utils.dao.ChatUserDao;
import com.quaridor.control.Command;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.loginactivity.LoginActivity;
import com.quaridor.service.DownAPKService;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.TiaoZhuanUtils;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.wuye.RepairInfoActivity1;
import com.quaridor.yunchart.message.CallDoorMessage;
import com.quaridor.zhineng.activity.LLKActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so close can end the activity after each test and before each restart.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        // Clears sticky EventBus events so one posted in an earlier test cannot reach this test's
        // activity.
        EventBus.getDefault().removeAllStickyEvents();
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "s1", app);
        // chat_pwd is emptied later in the push-link test to reach the login path.
        SharedPreUtils.putString("chat_pwd", "tok", app);
        SharedPreUtils.putString("chat_account", "c100", app);
        SharedPreUtils.putString("nick_name", "小美", app);
        AppRun.startServer();
    }

    @After
    public void close() {
        if (controller != null) {
            // start calls this too, so two starts in a row never leave two live instances.
            controller.pause().stop().destroy();
        }
    }

    /** Home as the splash opens it, once the home tab has stored the server's communities. */
    private HomeActivity start(Intent intent) throws Exception {
        close();
        controller = AppRun.build(HomeActivity.class, intent);
        home = controller.get();
        // Two stored rows mark the home tab's community load as finished.
        assertTrue(AppRun.until(() -> CommunitDao.getInstance(app).getCalls().size() == 2));
        return home;
    }

    private HomeActivity start() throws Exception {
        return start(new Intent(app, HomeActivity.class));
    }

    private void tab(int id) {
        home.findViewById(id).performClick();
        // Idles after the click so posted fragment work has run before visibility is checked.
        ShadowLooper.idleMainLooper();
    }

    private boolean shown(String tag) {
        // Throws if no fragment has that tag; tab pages use tags such as f1, f2, f4 and f5.
        return home.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    private String next() {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Null when nothing started; the intent is consumed, so a later call sees only later
        // starts.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Sets is_real on every stored community by clearing the table and adding the rows back, e.g.
     * N leads the door tab to the verify prompt and P to a CurrencyDialog.
     */
    private void realName(String isReal) throws SQLException {
        CommunitDao dao = CommunitDao.getInstance(app);
        List<Community> rows = dao.getCalls();
        dao.clear();
        for (Community row : rows) {
            row.setIs_real(isReal);
            dao.add(row);
        }
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, for
     * dialog views checked by text rather than id.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void push(String action, String message, String extras) {
        // The same text goes in as message and alert; extras carries the JSON payload with fields
        // such as type and id.
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_ALERT, message));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsShowTheirPageMarkTheTabAndRememberIt() throws Exception {
        start();
        assertTrue(shown("f1"));
        // At start tab 1 shows and its label takes the melin color, while other labels use
        // text_content.
        assertEquals(app.getColor(R.color.melin), ((TextView) home.findViewById(R.id.textView1)).getCurrentTextColor());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "meilin/.nomedia").exists());
        assertEquals("N", SharedPreUtils.getString("candown", app));

        tab(R.id.linearlayout2);
        assertTrue(shown("f2"));
        assertFalse(shown("f1"));
        tab(R.id.linearlayout4);
        assertTrue(shown("f4"));
        // Tabs 4 and 5 store their own number as home_location.
        assertEquals("4", SharedPreUtils.getString("home_location", app));
        assertEquals(app.getColor(R.color.text_content), ((TextView) home.findViewById(R.id.textView2)).getCurrentTextColor());
        tab(R.id.linearlayout5);
        assertTrue(shown("f5"));
        assertEquals("5", SharedPreUtils.getString("home_location", app));

        SharedPreUtils.putString("isEext", "Y", app);
        // Going back to tab 1 resets isEext from Y to N.
        tab(R.id.linearlayout1);
        assertTrue(shown("f1"));
        assertEquals("N", SharedPreUtils.getString("isEext", app));

        // a menu entry "131" switches to the community tab, once
        TiaoZhuanUtils.Go(home, AppBean.objectFromData("{\"app_home_id\":\"131\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(shown("f2"));
        // A new instance opens on f1 again, so the switch to f2 does not carry over.
        start();
        assertTrue(shown("f1"));
    }

    @Test
    public void doorTabOpensTheDoorOnlyForARealNameCommunity() throws Exception {
        start();
        tab(R.id.linearlayout3);
        // With the rows as the server sent them, the door tab starts LLKActivity and the page
        // stays on f1.
        assertEquals(LLKActivity.class.getName(), next());
        assertTrue(shown("f1"));

        realName("N");
        tab(R.id.linearlayout3);
        assertNull(next());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("只有通过实名认证才能使用此功能", ((TextView) gate.findViewById(R.id.tv_villagename)).getText().toString());
        // The join button opens IdChangeActivity, stores Village_id 201 and VillageName from the
        // stored row, and closes the gate.
        gate.findViewById(R.id.tv_njoinvillage).performClick();
        assertEquals(IdChangeActivity.class.getName(), next());
        assertEquals("201", SharedPreUtils.getString("Village_id", app));
        assertEquals("阳光花园", SharedPreUtils.getString("VillageName", app));
        assertFalse(gate.isShowing());

        realName("P");
        tab(R.id.linearlayout3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CurrencyDialog);

        // With no community stored the door tab starts nothing.
        CommunitDao.getInstance(app).clear();
        tab(R.id.linearlayout3);
        assertNull(next());
    }

    @Test
    public void shakingOpensTheDoorOnceWhenShakeIsOn() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer has to exist before start for the activity to find it.
        shadowOf(sensors).addSensor(accelerometer);
        start();
        // No listener is registered while canJin is unset; setting it and then pausing and
        // resuming makes the readings below reach the activity.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        SharedPreUtils.putBoolean("canJin", true, app);
        controller.pause().resume();
        // Two readings of 12 on x with 9.8 on z move the door icon left and start exactly one
        // LLKActivity with homeCan true.
        for (int i = 0; i < 2; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(i).setValues(new float[]{12f, 0f, 9.8f}).build());
            ShadowLooper.idleMainLooper();
        }
        assertTrue(home.findViewById(R.id.imageView3).getTranslationX() < 0);
        Intent door = shadowOf(home).getNextStartedActivity();
        assertEquals(LLKActivity.class.getName(), door.getComponent().getClassName());
        assertTrue(door.getBooleanExtra("homeCan", false));
        assertNull(next());

        // with no community stored, a shake opens nothing
        CommunitDao.getInstance(app).clear();
        // A reading 1.5 s later, with no community stored, starts nothing.
        AppRun.idle(1500);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(2).setValues(new float[]{12f, 0f, 9.8f}).build());
        ShadowLooper.idleMainLooper();
        assertNull(next());
    }

    @Test
    public void doorShortcutIsPinnedOnceOrAskedOfAnOldLauncher() throws Exception {
        start();
        ShadowLooper.idleMainLooper();
        // Where pinning is supported, one shortcut with id open_the_door is pinned and isadd
        // records it.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("open_the_door", pinned.get(0).getId());
        assertEquals("一键开门", pinned.get(0).getShortLabel().toString());
        assertEquals(LLKActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertTrue(SharedPreUtils.getBoolean("isadd", app));

        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        start();
        start();
        // The count covers every broadcast sent so far, so the two starts without pinning support
        // send the legacy install request once in all.
        long asked = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
        assertEquals(1, asked);
        Intent legacy = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("一键开门", legacy.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's inner intent carries homeCan true, as the shake path does.
        assertTrue(((Intent) legacy.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getBooleanExtra("homeCan", false));
    }

    @Test
    public void redDotShowsForUnreadChatsOrNotifications() throws Exception {
        start();
        View dot = home.findViewById(R.id.imagePoint);
        assertEquals(View.GONE, dot.getVisibility());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您的报修已受理", "{\"type\":\"304\",\"id\":\"r1\"}");
        // After a notification push the dot shows; once notificationNum is back to 0, a resume
        // hides it.
        assertEquals(View.VISIBLE, dot.getVisibility());
        SharedPreUtils.putInt("notificationNum", 0, app);
        controller.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());

        // An unread private chat message from c101 shows the dot, and clearing that conversation
        // hides it again.
        RongIMClient.getInstance().receive(Message.obtain("c101", Conversation.ConversationType.PRIVATE,
                CallDoorMessage.obtain("HANGUP", "王阿姨", "你好")), true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dot.getVisibility());
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "c101", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void resumeRenewsTheSaveTokenStoresFriendsAndKeepsOneOwnRow() throws Exception {
        // A ME row for c099, stored before start.
        ChatUser old = new ChatUser();
        old.setChat_account("c099");
        old.setFriend_id_type("ME");
        ChatUserDao.getInstance(app).add(old);
        start();
        ChatUserDao users = ChatUserDao.getInstance(app);
        assertTrue(AppRun.until(() -> users.queryByChatAccount("c102").size() == 1));
        // The token from get_save_token is stored and then sent with friends_list, so that request
        // follows the token request.
        assertEquals("st-0001", SharedPreUtils.getString("save_token", app));
        assertEquals("st-0001", StubServer.requests().stream().filter(r -> r.route.equals("ml_api.user.friends_list"))
                .findFirst().get().params.get("save_token"));
        assertEquals("王阿姨", users.queryByChatAccount("c101").get(0).getNick_name());
        // After the sync: two F friends, one ME row with the stored nick 小美, and the old c099 row
        // now typed T.
        assertEquals(2, users.queryByFriendIdType("F").size());
        assertEquals("小美", users.queryByFriendIdType("ME").get(0).getNick_name());
        assertEquals(1, users.queryByFriendIdType("ME").size());
        assertEquals("c099", users.queryByFriendIdType("T").get(0).getChat_account());
    }

    @Test
    public void chatPushLinkOpensHomeAndReconnectsOrAsksToLogIn() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.quaridor.yab/conversationlist?isFromPush=true"));
        // Clearing the component makes the link resolve through the manifest's intent filters,
        // which must point at HomeActivity.
        Intent resolved = new Intent(link).setComponent(null);
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(resolved, 0).activityInfo.name);
        link.setClass(app, HomeActivity.class);
        start(link);
        // Opened from the link, home starts no other screen and the chat connection is CONNECTED.
        assertNull(next());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());

        SharedPreUtils.putString("chat_pwd", "", app);
        // With chat_pwd empty, the same link sends the user to LoginActivity.
        controller.newIntent(link);
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void updateIsOfferedUntilPutOffForThisVersionAndDownloadsWithProgress() throws Exception {
        String apk = Command.SERVER + "app/yab-1.1.apk";
        // In the Java source the content has four backslashes before n; the JSON holds two and
        // decodes to a backslash and n, which the dialog must show as a real line break.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":1,\"return_data\":{\"save_token\":\"st-2\"},"
                + "\"upgrade_info\":{\"info\":\"发现新版本 1.1\",\"url\":\"" + apk + "\",\"is_force\":\"N\","
                + "\"update_content\":\"1. 开门更快\\\\n2. 修复已知问题\"}}");
        start();
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) offer.findViewById(R.id.tv_villagename)).getText().toString());
        assertEquals("1. 开门更快\n2. 修复已知问题", ((TextView) offer.findViewById(R.id.tv_xinxi)).getText().toString());
        offer.findViewById(R.id.tv_exit).performClick();
        assertFalse(offer.isShowing());
        // Putting off stores 1.0 in yihou, and a resume one second later does not show the offer
        // again.
        assertEquals("1.0", SharedPreUtils.getString("yihou", app));
        controller.pause().resume();
        AppRun.idle(1000);
        assertFalse(offer.isShowing());

        // a forced update (here by push) cannot be put off; installing downloads with progress
        SharedPreUtils.putString("is_force", "Y", app);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "有新版本了", "{\"url\":\"" + apk + "\"}");
        assertTrue(offer.isShowing());
        assertEquals("有新版本了", ((TextView) offer.findViewById(R.id.tv_villagename)).getText().toString());
        assertEquals(View.GONE, offer.findViewById(R.id.tv_exit).getVisibility());
        // Install starts DownAPKService with apk_url, relabels the button and shows the progress
        // view.
        offer.findViewById(R.id.tv_njoinvillage).performClick();
        Intent download = shadowOf(home).getNextStartedService();
        assertEquals(DownAPKService.class.getName(), download.getComponent().getClassName());
        assertEquals(apk, download.getStringExtra("apk_url"));
        assertEquals("后台下载", ((TextView) offer.findViewById(R.id.tv_njoinvillage)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.waterWaveProgress1).getVisibility());
        // Running the service by hand lets the download finish, after which the offer closes.
        Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1);
        assertTrue(AppRun.until(() -> !offer.isShowing()));
    }

    @Test
    public void pushNoticeAsksThenOpensItsTargetOrClosesHome() throws Exception {
        start();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您的报修有新进展", "{\"type\":\"304\",\"id\":\"r9\"}");
        // A custom push of type 304 shows a dialog; its view button opens RepairInfoActivity1 with
        // the id as repair_id and closes the dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(find(notice.getWindow().getDecorView(), "您的报修有新进展") != null);
        find(notice.getWindow().getDecorView(), "查看").performClick();
        Intent repair = shadowOf(home).getNextStartedActivity();
        assertEquals(RepairInfoActivity1.class.getName(), repair.getComponent().getClassName());
        assertEquals("r9", repair.getStringExtra("repair_id"));
        assertFalse(notice.isShowing());

        // The message text finish with empty extras finishes home.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "finish", "{}");
        assertTrue(home.isFinishing());
    }

    @Test
    public void communityPushReloadsTheHomeList() throws Exception {
        start();
        AppRun.idle(1000);
        // Counts the calls made so far, so the wait below needs a new one caused by the push.
        long before = StubServer.requests().stream().filter(r -> r.route.equals("ml_api.community.my_community")).count();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "小区信息已更新", "{\"community_name\":\"翠湖小区\"}");
        assertTrue(AppRun.until(() -> StubServer.requests().stream()
                .filter(r -> r.route.equals("ml_api.community.my_community")).count() > before));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only toasts; 2.1 s later the window has passed, so the next press starts
        // over, and only the third, right after it, finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        AppRun.idle(2100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void repairDetailIsAskedForOnlyWhenOnline() throws Exception {
        start();
        home.getRepairDetail("r5");
        // The request carries repair_id and the stored member_id 7 as user_id.
        assertTrue(AppRun.until(() -> StubServer.requests().stream().anyMatch(r -> r.route.equals("ml_api.repair.repair_detail")
                && "r5".equals(r.params.get("repair_id")) && "7".equals(r.params.get("user_id")))));
        // With no active network the next call only shows the 无网络 toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.getRepairDetail("r6");
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of the app's IM context: bootstrap, user-info lookup through a stub server,
 * incoming door-call signals, sending door signals, forced logout and activity tracking. Before
 * each test, start resets the context's static instance by reflection and initialises it on the
 * current Application. It also clears sticky EventBus events and the door01 conversation, and
 * connects as u2001 using the context's own connect callback. The ring helper delivers a
 * CallDoorMessage from door01 through the IM client, and next reads back the activity starts that
 * result.
 */
package com.quaridor.yunchart.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quaridor.AppRun;
import com.quaridor.bean.bean.utils.dao.ChatUserDao;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yunchart.broadcast.BroadcastManager;
import com.quaridor.yunchart.message.CallDoorMessage;
import com.quaridor.yunchart.modle.CallDoorBean;
import com.quaridor.yunchart.modle.SealExtensionModule;
import com.quaridor.yunchart.ui.DoorCallActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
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
public class SealAppContextTest {
    private Application app;

    @Before
    public void start() throws Exception {
        AppRun.startServer();
        // A device has one Application per process; each test here has its own, so set up anew.
        Field instance = SealAppContext.class.getDeclaredField("mRongCloudInstance");
        instance.setAccessible(true);
        // A null static field lets init build a context on this test's Application.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        SealAppContext.init(app);
        // The default bus keeps sticky events between tests. A leftover HANGUP event would break
        // the null checks in the door-call test.
        EventBus.getDefault().removeAllStickyEvents();
        SealAppContext.getInstance().setInCall(false);
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.NONE, "door01");
        // This connect is what stores u2001 as the chat user id, which the bootstrap test reads
        // back.
        RongIM.connect("u2001", SealAppContext.getInstance().getConnectCallback());
    }

    /**
     * state picks the signal, such as CALL, ANSWER or HANGUP. offline is passed to receive
     * unchanged.
     */
    private void ring(String state, boolean offline) {
        RongIMClient.getInstance().receive(Message.obtain("door01", Conversation.ConversationType.NONE,
                CallDoorMessage.obtain(state, "1号门岗", "访客来访")), offline);
    }

    /**
     * Returns the next activity start recorded on the application, or null if nothing was started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootstrapSwapsTheInputModuleAndKeepsTheConnectedUserId() {
        // The context's SealExtensionModule is the first and only extension module.
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().get(0) instanceof SealExtensionModule);
        assertEquals(1, RongExtensionManager.getInstance().getExtensionModules().size());
        assertEquals("u2001", SharedPreUtils.getString("usetChart_id", app));
    }

    @Test
    public void userInfoComesFromTheLocalTableAfterTheServerFillsIt() throws Exception {
        // The first lookup finds nothing and triggers a server fetch. until then polls until the
        // stored info appears.
        StubServer.reply("ml_api.user.get_user_info", "{\"state\":\"1\",\"return_data\":{\"nick_name\":\"王阿姨\",\"avatar\":\"http://localhost/u3001.png\",\"chat_account\":\"u3001\"}}");
        assertNull(RongIM.getInstance().getUserInfo("u3001"));
        assertTrue(AppRun.until(() -> RongIM.getInstance().getUserInfo("u3001") != null));
        assertEquals("王阿姨", RongIM.getInstance().getUserInfo("u3001").getName());
        // The fetch sends u3001 under chat_account and chat_account as get_type.
        StubServer.Request asked = StubServer.requests().get(0);
        assertEquals("ml_api.user.get_user_info", asked.route);
        assertEquals("u3001", asked.params.get("chat_account"));
        assertEquals("chat_account", asked.params.get("get_type"));
        assertEquals("王阿姨", SealAppContext.getInstance().getUserInfo("u3001").getName());
        // getGroupInfo given a user id answers with that user's name.
        assertEquals("王阿姨", SealAppContext.getInstance().getGroupInfo("u3001").getName());
        // Waiting for exactly three requests lets the next block count its own request as the
        // fourth.
        assertTrue(AppRun.until(() -> StubServer.requests().size() == 3));

        // A reply with an empty avatar is fetched as request four, but nothing is written to the
        // local table, and the group-user lookup stays null.
        StubServer.reply("ml_api.user.get_user_info", "{\"state\":\"1\",\"return_data\":{\"nick_name\":\"李叔\",\"avatar\":\"\",\"chat_account\":\"u1003\"}}");
        assertNull(SealAppContext.getInstance().getUserInfo("u1003"));
        assertTrue(AppRun.until(() -> StubServer.requests().size() == 4));
        // Runs main-looper work so any save would have happened before the table is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(new ChatUserDao(app).queryByChatAccount("u1003").isEmpty());
        assertNull(SealAppContext.getInstance().getGroupUserInfo("g1", "u1003"));
    }

    @Test
    public void doorCallOpensTheCallScreenRepliesBusyInACallAndPostsHangup() {
        // A CALL while not in a call starts DoorCallActivity. The sender id goes in targetId, and
        // the message's content and name go in extras.
        ring("CALL", false);
        Intent call = next();
        assertEquals(DoorCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("访客来访", call.getStringExtra("content"));
        assertEquals("1号门岗", call.getStringExtra("name"));
        assertEquals("door01", call.getStringExtra("targetId"));

        SharedPreUtils.putString("nick_name", "张先生", app);
        // While in a call, an incoming CALL starts no activity. Instead a BUSY reply goes to
        // door01, signed with the stored nick_name and carrying the busy text.
        SealAppContext.getInstance().setInCall(true);
        ring("CALL", true);
        assertNull(next());
        // The BUSY reply is the last message in the door01 conversation.
        List<Message> sent = RongIMClient.getInstance().getConversation(Conversation.ConversationType.NONE, "door01", false).getMessages();
        CallDoorMessage busy = (CallDoorMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("BUSY", busy.getState());
        assertEquals("张先生", busy.getName());
        assertEquals("用户忙碌", busy.getContent());

        // ANSWER leaves no sticky event, HANGUP posts a sticky CallDoorBean with state HANGUP, and
        // the next CALL removes that event again.
        ring("ANSWER", false);
        assertNull(EventBus.getDefault().getStickyEvent(CallDoorBean.class));
        ring("HANGUP", false);
        assertEquals("HANGUP", EventBus.getDefault().getStickyEvent(CallDoorBean.class).getState());
        ring("CALL", false);
        assertNull(EventBus.getDefault().getStickyEvent(CallDoorBean.class));
    }

    @Test
    public void doorSignalIsSentOnlyWhileConnected() {
        // A one-element array lets the anonymous callback store a result that the test reads
        // afterwards.
        final String[] result = new String[1];
        IRongCallback.ISendMessageCallback callback = new IRongCallback.ISendMessageCallback() {
            public void onAttached(Message message) {
            }

            public void onSuccess(Message message) {
                result[0] = "ok " + ((CallDoorMessage) message.getContent()).getState();
            }

            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                result[0] = errorCode.name();
            }
        };
        // While connected, the send succeeds and onSuccess sees the sent message's OPEN state.
        CallDoorUtils.callAnyOneHaveVoIP(CallDoorUtils.OPEN, "开门", "door01", "张先生", "开门", "", callback);
        assertEquals("ok OPEN", result[0]);
        // After kickedOffline the client is disconnected, so callAnyOne reports NOT_CONNECTED
        // through onError.
        RongIMClient.getInstance().kickedOffline();
        CallDoorUtils.callAnyOne(CallDoorUtils.HANGUP, "挂断", "door01", "张先生", "", "", callback);
        assertEquals("NOT_CONNECTED", result[0]);
    }

    @Test
    public void kickOrExitLogsOutToRegistration() {
        SharedPreUtils.putString("member_id", "7", app);
        // Being kicked offline starts registration in a new, cleared task and blanks member_id.
        RongIMClient.getInstance().kickedOffline();
        Intent intent = next();
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertEquals("", SharedPreUtils.getString("member_id", app));

        // The EXIT broadcast leads to the same registration screen once the main looper delivers
        // it.
        BroadcastManager.getInstance(app).sendBroadcast("EXIT");
        ShadowLooper.idleMainLooper();
        assertEquals(RegistActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void trackedActivitiesAreFinishedAndAForegroundAppIsNotInBackground() {
        Activity tracked = AppRun.build(Activity.class).get();
        Activity other = AppRun.build(Activity.class).get();
        // popActivity finishes only an activity that was pushed first; the untracked one is left
        // running.
        SealAppContext.getInstance().pushActivity(tracked);
        SealAppContext.getInstance().popActivity(tracked);
        SealAppContext.getInstance().popActivity(other);
        assertTrue(tracked.isFinishing());
        assertFalse(other.isFinishing());
        // isInBackground reports false for the application here.
        assertFalse(SealAppContext.isInBackground(app));
    }
}

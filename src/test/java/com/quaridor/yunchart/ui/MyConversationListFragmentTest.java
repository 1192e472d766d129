/*
 * Hosts MyConversationListFragment in a bare FragmentActivity and checks its conversation
 * filtering, its system-notice header fed by stored values and sticky RedDotBean events, its
 * header rows and plus menu, the friend-request row, pin and mute ordering, and logout when the IM
 * account is kicked. clear runs before each test, dropping sticky events and removing every
 * conversation the IM client holds. show builds a fresh host and fragment, while row and next read
 * back list rows and started intents.
 */
package com.quaridor.yunchart.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.bean.RedDotBean;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.qr_codescan.MipcaActivityCapture;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;
import com.quaridor.yunchart.ovactivity.FriRequestActivity;
import com.quaridor.yunchart.ovactivity.GuanZhu2Activity;
import com.quaridor.yunchart.ovactivity.LianXiRenActivity;
import com.quaridor.yunchart.ovactivity.LookMeActivity;
import com.quaridor.yunchart.ovactivity.NewLinActivity;
import com.quaridor.yunchart.ovactivity.XiaoXiActivity;
import com.quaridor.yunchart.utils.DemoHelper;
import com.quaridor.yunchart.utils.OperationRong;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.ConversationActivity;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat list has no host screen in this code: it is shown here in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyConversationListFragmentTest {
    private FragmentActivity host;

    @Before
    public void clear() {
        // A sticky event left from another test would be delivered to the new fragment when it
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
        // the IM stand-in keeps conversations for the whole run; other tests leave theirs
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> kept) {
                // Every conversation type is queried, so each kept conversation is removed before
                // the test builds its own.
                for (Conversation c : kept) {
                    RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.values());
    }

    private void show() {
        host = AppRun.build(FragmentActivity.class).get();
        // commitNow attaches the fragment at once; idling then runs the work it posted, such as
        // the list load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyConversationListFragment()).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private String row(int position) {
        ListView list = host.findViewById(R.id.rc_list);
        // Builds the row view fresh and returns its target id plus the text of the row's second
        // child's second child, the view the mute check reads.
        View row = list.getAdapter().getView(position, null, list);
        return ((UIConversation) list.getAdapter().getItem(position)).getConversation().getTargetId() + " "
                + ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(1)).getText();
    }

    private String next() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Removes the intent it returns, so each call reports only one start.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listHidesServiceAndDoorConversationsAndHeaderShowsTheStoredAlert() {
        for (String id : new String[]{"u1001", "MLSD0001", "u1002", "door-GST-7"}) {
            // Passing true creates each conversation. MLSD0001 and door-GST-7 must be filtered
            // out, leaving two rows.
            RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, id, true);
        }
        // The stored count 2 and alert text fill the header when the view is made.
        SharedPreUtils.putInt("notificationNum", 2, RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("notificationAlert", "物业通知：明日停水", RuntimeEnvironment.getApplication());
        show();

        ListView list = host.findViewById(R.id.rc_list);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((UIConversation) list.getAdapter().getItem(i)).getConversation().getTargetId());
        }
        assertEquals(2, ids.size());
        assertTrue(ids.contains("u1001") && ids.contains("u1002"));
        TextView num = host.findViewById(R.id.num);
        assertEquals("2", num.getText().toString());
        assertEquals("物业通知：明日停水", ((TextView) host.findViewById(R.id.content)).getText().toString());

        RedDotBean pushed = new RedDotBean();
        pushed.setNum(3);
        pushed.setAlert("");
        // A sticky event updates the badge to 3 at once, and its empty alert shows the placeholder
        // text.
        EventBus.getDefault().postSticky(pushed);
        assertEquals("3", num.getText().toString());
        assertEquals("暂无内容", ((TextView) host.findViewById(R.id.content)).getText().toString());

        // Opening system messages zeroes the stored count, hides the badge and marks the sticky
        // event read with "Y".
        host.findViewById(R.id.system_message).performClick();
        assertEquals(XiaoXiActivity.class.getName(), next());
        assertEquals(0, SharedPreUtils.getInt("notificationNum", host));
        assertEquals(View.GONE, num.getVisibility());
        assertEquals("Y", EventBus.getDefault().getStickyEvent(RedDotBean.class).getIsRead());
    }

    @Test
    public void noStoredCountShowsPlaceholderAndHidesBadge() {
        // A count of 0 hides the badge and shows the placeholder even though an alert is stored.
        SharedPreUtils.putInt("notificationNum", 0, RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("notificationAlert", "旧通知", RuntimeEnvironment.getApplication());
        show();
        assertEquals(View.GONE, host.findViewById(R.id.num).getVisibility());
        assertEquals("暂无内容", ((TextView) host.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void viewMadeAgainWithoutDestroyKeepsTheHeaderLive() {
        show();
        Fragment list = host.getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching remakes the fragment's view without destroying it; events posted
        // afterwards must still reach the new header views.
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        RedDotBean pushed = new RedDotBean();
        pushed.setNum(4);
        pushed.setAlert("物业通知：电梯检修");
        EventBus.getDefault().postSticky(pushed);
        assertEquals("4", ((TextView) host.findViewById(R.id.num)).getText().toString());
        assertEquals("物业通知：电梯检修", ((TextView) host.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void headerRowsAndPlusMenuOpenTheirScreens() {
        show();
        // Each header row opens its own screen; next consumes each intent so the checks stay in
        // order.
        host.findViewById(R.id.rl_guanzhu).performClick();
        assertEquals(GuanZhu2Activity.class.getName(), next());
        host.findViewById(R.id.rl_kanguo).performClick();
        assertEquals(LookMeActivity.class.getName(), next());
        host.findViewById(R.id.rl_new).performClick();
        assertEquals(NewLinActivity.class.getName(), next());

        // The plus button shows a popup; its friend entry opens contacts and dismisses the popup.
        host.findViewById(R.id.tv_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.haoyou).performClick();
        assertEquals(LianXiRenActivity.class.getName(), next());
        assertFalse(popup.isShowing());

        host.findViewById(R.id.tv_add).performClick();
        // A second popup's scan entry opens the scanner with id 520.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.saoyisao).performClick();
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals(520, scan.getIntExtra("id", 0));
    }

    @Test
    public void friendRequestRowShowsForAPendingRequestAndCanBeIgnoredOrOpened() {
        // A stored "true" makes the friend-request row visible.
        SharedPreUtils.putString("qingqiu", "true", RuntimeEnvironment.getApplication());
        show();
        View row = host.findViewById(R.id.have_friendR);
        assertEquals(View.VISIBLE, row.getVisibility());

        // A long press is handled and shows a dialog. The neutral button keeps the row; the
        // positive one hides it without starting a screen or changing the stored flag.
        assertTrue(row.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(null, next());
        assertEquals("true", SharedPreUtils.getString("qingqiu", host));

        // A new host shows the row again because the flag is still "true"; tapping it opens
        // requests, stores "false" and hides the row.
        show();
        host.findViewById(R.id.have_friendR).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FriRequestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("false", SharedPreUtils.getString("qingqiu", host));
        assertEquals(View.GONE, host.findViewById(R.id.have_friendR).getVisibility());
    }

    @Test
    public void pinnedConversationComesFirstMutedOneSaysSoAndPrivateChatOpens() {
        for (String id : new String[]{"u1002", "u1001"}) {
            // u1001's message is newer, 2000 against 1000, so it leads unless another conversation
            // is pinned.
            Message said = Message.obtain(id, Conversation.ConversationType.PRIVATE, null);
            said.setSentTime(id.equals("u1001") ? 2000 : 1000);
            RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, id, true).getMessages().add(said);
        }
        show();
        // Pinned u1002 goes first although older, and muted u1001 shows the mute text. The call
        // with an empty id must leave that order intact.
        OperationRong.setConversationTop(host, Conversation.ConversationType.PRIVATE, "u1002", true);
        OperationRong.setConversationTop(host, Conversation.ConversationType.PRIVATE, "", true);
        OperationRong.setConverstionNotif(host, Conversation.ConversationType.PRIVATE, "u1001", true);
        ShadowLooper.idleMainLooper();
        assertTrue(row(0).startsWith("u1002"));
        assertTrue(row(1).endsWith("免打扰"));
        // Unmuting and unpinning restore time order with u1001 first and no mute text.
        OperationRong.setConverstionNotif(host, Conversation.ConversationType.PRIVATE, "u1001", false);
        OperationRong.setConversationTop(host, Conversation.ConversationType.PRIVATE, "u1002", false);
        ShadowLooper.idleMainLooper();
        assertTrue(row(0).startsWith("u1001"));
        assertFalse(row(0).contains("免打扰"));

        // SendToUser opens the kit's conversation screen with the given name as title.
        DemoHelper.getInstance().SendToUser(host, "u1001", "物业客服");
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("物业客服", chat.getStringExtra("title"));
    }

    @Test
    public void kickByAnotherDeviceLogsOutToRegistration() {
        // Connects u1001 and stores a login, so the kick below has a session and a member_id to
        // clear.
        RongIMClient.getInstance().connect("u1001", null);
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
        show();
        // A kick toasts, clears member_id, sets isEext to "Y", stops push and opens registration.
        RongIMClient.getInstance().kickedOffline();
        ShadowLooper.idleMainLooper();
        assertEquals("账户在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreUtils.getString("member_id", host));
        assertEquals("Y", SharedPreUtils.getString("isEext", host));
        assertTrue(JPushInterface.isPushStopped(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly new-task plus clear-task; any other flag fails the equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}

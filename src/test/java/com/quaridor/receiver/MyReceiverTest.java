/*
 * Delivers push intents to the application as broadcasts and idles the main looper, so the
 * receiver has run before anything is asserted. push attaches the same message, alert, title and
 * notification id 7 to each intent, with the extras JSON chosen by each test, and opened
 * summarises whichever activity was started next. The tests cover received notifications (unread
 * count, sticky events and sounds), custom messages forwarded only while HomeActivity is in front,
 * and taps that open the page matching the type.
 */
package com.quaridor.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quaridor.bean.bean.RedDotBean;
import com.quaridor.bean.eventbus.BaseQuaridorEvent;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.wuye.NoticeDetailActivity;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes come as the push service sends them: broadcasts to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void clear() {
        // Sticky events live in the default EventBus and isForeground is static, so both carry
        // over between tests unless reset here.
        EventBus.getDefault().removeAllStickyEvents();
        HomeActivity.isForeground = false;
    }

    private void push(String action, String extras) {
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_MESSAGE, "新的好友请求")
                .putExtra(JPushInterface.EXTRA_ALERT, "您的报修已受理").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "美邻")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        // The receiver runs only once the main looper is idled.
        ShadowLooper.idleMainLooper();
    }

    private String opened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null if nothing started. Otherwise it returns the class name plus article_id,
        // and a missing id shows as "null" through string concatenation.
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("article_id");
    }

    @Test
    public void notificationCountsUnreadPlaysItsVoiceAndRefreshesOnCommunityChange() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"304\",\"voice\":\"dingdong\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"129\",\"voice\":\"default\",\"community_name\":\"阳光小区\"}");
        // Each received notification increments notificationNum, so two pushes give 2.
        assertEquals(2, SharedPreUtils.getInt("notificationNum", app));
        // The sticky RedDotBean carries that count, the alert text and the read flag "N".
        RedDotBean dot = EventBus.getDefault().getStickyEvent(RedDotBean.class);
        assertEquals(2, dot.getNum());
        assertEquals("您的报修已受理", dot.getAlert());
        assertEquals("N", dot.getIsRead());
        assertNotNull(EventBus.getDefault().getStickyEvent(BaseQuaridorEvent.class));

        // The first push is shown under id 1 and the second under 7. Each voice key maps to a raw
        // sound: dingdong to R.raw.dingdong, default to R.raw.voice_default.
        Notification ding = shadowOf(notifications).getNotification(1);
        assertEquals("android.resource://com.quaridor.yab/" + R.raw.dingdong, ding.sound.toString());
        assertEquals("android.resource://com.quaridor.yab/" + R.raw.voice_default, shadowOf(notifications).getNotification(7).sound.toString());

        HomeActivity.isForeground = true;
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"129\",\"voice\":\"notice\"}");
        // With HomeActivity in front, notification 7 is no longer present after the push.
        assertNull(shadowOf(notifications).getNotification(7));
    }

    @Test
    public void customMessageSetsItsFlagAndIsForwardedOnlyWhileHomeIsInFront() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"4\"}");
        // While HomeActivity is in the background a type-4 message leaves qingqiu unset.
        assertEquals("", SharedPreUtils.getString("qingqiu", app));
        HomeActivity.isForeground = true;
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"4\"}");
        assertEquals("true", SharedPreUtils.getString("qingqiu", app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent forwarded = sent.get(sent.size() - 1);
        // The message and its raw extras are forwarded under the demo action.
        assertEquals("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION", forwarded.getAction());
        assertEquals("新的好友请求", forwarded.getStringExtra("message"));
        assertEquals("{\"type\":\"4\"}", forwarded.getStringExtra("extras"));
    }

    @Test
    public void tapOpensThePageOfItsTypeHomeForOthersAndNothingWithoutType() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"129\",\"id\":\"12\"}");
        // Type 129 opens NoticeDetailActivity with the push id as article_id.
        assertEquals(NoticeDetailActivity.class.getName() + " 12", opened());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"999\",\"id\":\"12\"}");
        // An unknown type opens HomeActivity with no article_id.
        assertEquals(HomeActivity.class.getName() + " null", opened());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":\"12\"}");
        // Without a type, a tap starts nothing.
        assertNull(opened());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"55\"}");
        // Type 55 opens HomeActivity and also broadcasts shaxinshouye.
        assertTrue(opened().startsWith(HomeActivity.class.getName()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("shaxinshouye", sent.get(sent.size() - 1).getAction());
    }
}

// Stand-in for the JPush SDK's JPushInterface (not served): keeps the push state, alias and tags
// in memory, reaches no network; clearing removes the app's shown notifications.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean sInited;
    private static boolean sStopped;
    private static String sAlias;
    private static Set<String> sTags = new HashSet<String>();

    /**
     * Debug mode is ignored here, whereas the JPush SDK uses this flag to turn its debug logging
     * on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Only a flag is set here, whereas the JPush SDK's init starts its push service and registers
     * the device.
     */
    public static void init(Context context) {
        sInited = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean getConnectionState(Context context) {
        return sInited && !sStopped;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    /**
     * The callback runs at once on the calling thread and always gets code 0, whereas in the JPush
     * SDK the result arrives later, once the server has answered.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
        if (callback != null) {
            callback.gotResult(0, sAlias, sTags);
        }
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}

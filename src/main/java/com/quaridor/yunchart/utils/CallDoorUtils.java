/*
 * Sends door-call messages through the Rong IM client, and handles the callee side of a call by
 * ringing and vibrating the device and posting a full-screen call notification. A single shared
 * instance holds the media player, vibrator, audio manager and notification manager.
 * onIncomingCallRinging starts the alert and stopRing undoes it: it releases the player and
 * restores the audio mode. initPushMessage posts the notification and cancelPushMessage removes
 * it; both use the same fixed notification id. The two static send methods build the same message
 * and differ only in whether a VoIP push option is attached.
 */
package com.quaridor.yunchart.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.quaridor.yab.R;
import com.quaridor.yunchart.message.CallDoorMessage;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.utils.NotificationUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SendMessageOption;
import io.rong.push.notification.PushNotificationMessage;

import java.io.IOException;

public class CallDoorUtils {
    /**
     * Used both to create the notification channel and to tag each notification on Android O and
     * later, so the two must match.
     */
    private String NOTIFICATION_CHANNEL_ID="com.quaridor";
    /**
     * Holder idiom: the instance is built when Holder is first loaded, on the first call here, and
     * JVM class initialisation makes that creation thread-safe.
     */
    public static CallDoorUtils getInstance() {
        return Holder.mCallDoorUtils;
    }

    private static class Holder {
        static final CallDoorUtils mCallDoorUtils = new CallDoorUtils();
    }

    /**
     * 指定人发消息推送
     *
     * @param state     呼叫状态
     * @param content   内容
     * @param targetId  聊天对象
     * @param name      呼叫方名称
     * @param pushTitle 推送标题
     * @param pushData  推送内容
     */
    public static void callAnyOneHaveVoIP(String state, String content, String targetId, String name, String pushTitle, String pushData, IRongCallback.ISendMessageCallback sendMessageCallback) {
        CallDoorMessage rcm = CallDoorMessage.obtain(state, name, content);
        // The message is addressed with conversation type NONE rather than a private or group
        // type.
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.NONE, rcm);
        SendMessageOption sendMessageOption = new SendMessageOption();
        // The VoIP push flag is the only difference from callAnyOne, which sends without any
        // SendMessageOption.
        sendMessageOption.setVoIPPush(true);
        RongIMClient.getInstance().sendMessage(message, pushTitle, pushData, sendMessageOption, sendMessageCallback);
    }

    /**
     * 指定人发消息推送
     *
     * @param state     呼叫状态
     * @param content   内容
     * @param targetId  聊天对象
     * @param name      呼叫方名称
     * @param pushTitle 推送标题
     * @param pushData  推送内容
     */
    public static void callAnyOne(String state, String content, String targetId, String name, String pushTitle, String pushData, IRongCallback.ISendMessageCallback sendMessageCallback) {
        CallDoorMessage rcm = CallDoorMessage.obtain(state, name, content);

        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.NONE, rcm);

        RongIMClient.getInstance().sendMessage(message, pushTitle, pushData, sendMessageCallback);
    }

    public static final String ANSWER = "ANSWER";
    public static final String CALL = "CALL";
    public static final String RECEIVE = "RECEIVE";
    public static final String REJECT = "REJECT";
    public static final String BUSY = "BUSY";//繁忙
    public static final String OPEN = "OPEN";
    public static final String HEAT = "HEAT";
    public static final String HANGUP = "HANGUP";
    /**
     * startRing creates the player through initMp, and stopRing releases it and sets it to null,
     * so each ring after a stop gets a freshly configured player.
     */
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    private NotificationManager mNotificationManager;
    private AudioManager mAudioManager;
    /**
     * A fixed id means each new notification replaces the previous one, and cancelPushMessage
     * removes whichever is showing.
     */
    private int pushid=100;
    /**
     * Any ringer mode other than silent or vibrate falls into the default branch, which behaves
     * like normal mode: vibrate only if the system setting asks for it, then ring. Silent does
     * nothing, and vibrate mode vibrates without sound.
     */
    public void onIncomingCallRinging(Context context) {
        int ringerMode = NotificationUtil.getRingerMode(context);
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
            default:
                if (isVibrateWhenRinging(context)) {
                    startVibrator();
                }
                startRing(context);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrator();
                break;
        }
    }

    /**
     * Reads a different settings key depending on the manufacturer; if the key is missing, the
     * default of 0 makes the result false.
     */
    private boolean isVibrateWhenRinging(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            return Settings.System.getInt(resolver, "vibrate_in_normal", 0) == 1;
        } else {
            if (android.os.Build.MANUFACTURER.equals("smartisan")) {
                return Settings.Global.getInt(resolver, "telephony_vibration_enabled", 0) == 1;
            } else {
                return Settings.System.getInt(resolver, "vibrate_when_ringing", 0) == 1;
            }

        }

    }

    private void startVibrator() {
        if (mVibrator == null) {
            // The vibrator comes from the Rong context rather than the context passed in, and is
            // cached for stopRing to cancel.
            mVibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator.cancel();
        }
        // Pattern {500, 1000}: wait 500 ms, then vibrate 1000 ms. Repeat index 0 loops this from
        // the start until cancel() is called.
        long[] vibratePattern = new long[]{500, 1000};
        mVibrator.vibrate(vibratePattern, 0);
    }

    private void startRing(Context context) {

        // The default ringtone is tried first; on an IOException the catch block retries with
        // getValidRingtoneUri.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        try {
            initMp();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                // Switches audio to ringtone mode on the speaker before playback starts; stopRing
                // switches it back.
                audioManager.setMode(AudioManager.MODE_RINGTONE);
                audioManager.setSpeakerphoneOn(true);
                mAudioManager = audioManager;
            }

            // If startRing runs again without stopRing, the player already has a data source and
            // setDataSource throws IllegalStateException; it is swallowed here, so the ring
            // already playing continues.
            try {
                mMediaPlayer.setDataSource(context, uri);
                // prepareAsync returns at once; playback starts only in the onPrepared listener
                // that initMp installs.
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
            }
        } catch (IOException e) {
            e.printStackTrace();
            RLog.e("umengsocial", "TYPE_RINGTONE not found : " + uri);

            try {
                uri = RingtoneManager.getValidRingtoneUri(context);
                mMediaPlayer.setDataSource(context, uri);
                mMediaPlayer.prepareAsync();
            } catch (IOException e1) {
                e1.printStackTrace();
                RLog.e("umengsocial", "Ringtone not found: " + uri);
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            }

        }

    }
    /**
     * The player is configured only when it is first created. It is routed as ringtone audio:
     * through audio attributes on Lollipop and later, through the ring stream type before that.
     */
    private void initMp() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setLegacyStreamType(AudioManager.STREAM_RING).build());
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    try {
                        if (player != null) {
                            // Looping keeps the ringtone repeating until stopRing stops it.
                            player.setLooping(true);
                            player.start();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The manager and the maximum-importance channel are set up only on the first call. Each call
     * after that just builds and posts a notification, titled with fixed text and using the push
     * content as its body.
     */
    public void initPushMessage(Context context, PushNotificationMessage message) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "示例宝音视频通知(推荐高级)",
                        NotificationManager.IMPORTANCE_MAX);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText(message.getPushContent());
        builder.setContentTitle("有客来访");

        builder.setAutoCancel(true);
        // Ongoing stops the user from swiping the notification away; with auto-cancel, tapping it
        // is what clears it.
        builder.setOngoing(true);
        Intent intent = new Intent();
        intent.setAction("io.rong.push.intent.MESSAGE_CLICKED");
        intent.putExtra("message", message);
        intent.putExtra("isMulti", false);

        intent.setPackage(context.getPackageName());
        // A constant request code with FLAG_UPDATE_CURRENT reuses one pending intent, replacing
        // its extras with the latest message on each call.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the notification is marked as a call, and the same broadcast
            // intent serves as its full-screen intent.
            builder.setCategory(NotificationCompat.CATEGORY_CALL).setFullScreenIntent(pIntent, true).setSmallIcon(R.drawable.app_icon);
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationManager.IMPORTANCE_MAX);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        mNotificationManager.notify(pushid, builder.build());
    }
    /**
     * Does nothing if initPushMessage has never run, since the manager is created there.
     */
    public void cancelPushMessage(){
        if (mNotificationManager!=null){
            mNotificationManager.cancel(pushid);
        }
    }
    /**
     * Can be called when nothing is ringing, because each step checks its field for null. The
     * player is stopped, then released and cleared, and the audio manager goes back to normal mode
     * with the speaker off. Any exception is printed and swallowed.
     */
    public void stopRing() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (mVibrator != null)
                mVibrator.cancel();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mVibrator != null) {
                mVibrator.cancel();
            }
            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

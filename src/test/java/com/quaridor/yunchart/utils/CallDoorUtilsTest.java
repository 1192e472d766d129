/*
 * Robolectric tests of the door-call helper's ringing and push-notification behaviour, used
 * through the object returned by getInstance. The first test registers media info for the default
 * ringtone and records every MediaPlayer the helper creates. It then steps through the ringer
 * modes and the vibrate_when_ringing setting, checking vibration, looping playback, audio mode and
 * speaker, and checks that stopRing reverses them. The second test posts a push message, inspects
 * the resulting notification, its channel and its tap intent, and then cancels it.
 */
package com.quaridor.yunchart.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import io.rong.push.notification.PushNotificationMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallDoorUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both tests use whatever getInstance returns rather than a fresh helper, so any state the
     * helper keeps between calls carries from one ring to the next.
     */
    private final CallDoorUtils calls = CallDoorUtils.getInstance();

    @Test
    public void incomingCallRingsAndVibratesAsTheRingerModeSaysUntilStopped() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Gives ShadowMediaPlayer a 3000 ms duration and a zero preparation delay for the default
        // ringtone URI, so the shadow knows how to handle the data source the helper sets.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Captures each player as it is constructed, so the test can reach players the helper
        // keeps to itself. Index 0 is the first ring's player and index 1 the last ring's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        Settings.System.putInt(app.getContentResolver(), "vibrate_when_ringing", 1);

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        calls.onIncomingCallRinging(app);
        // Runs queued main-looper work before the assertions, so anything the ring posts there has
        // run.
        ShadowLooper.idleMainLooper();
        assertTrue(vibrator.isVibrating());
        // In a Vibrator pattern the first value is a delay before vibrating and the second a
        // vibration length, both in milliseconds: 500 then 1000.
        assertArrayEquals(new long[]{500, 1000}, vibrator.getPattern());
        assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
        // Ringing sets MODE_RINGTONE and turns the speaker on. The block after stopRing checks
        // that both return to MODE_NORMAL and off.
        assertEquals(AudioManager.MODE_RINGTONE, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        calls.stopRing();
        assertFalse(vibrator.isVibrating());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        // END means the player was released, not just paused or stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        calls.onIncomingCallRinging(app);
        assertFalse(vibrator.isVibrating());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        calls.onIncomingCallRinging(app);
        assertTrue(vibrator.isVibrating());
        // After the silent and vibrate rings there is still one player, so neither of those modes
        // created a MediaPlayer. Silent also left the vibrator off.
        assertEquals(1, players.size());
        calls.stopRing();

        // With vibrate_when_ringing at 0 in normal mode, the ringtone plays from a new player at
        // index 1 but nothing vibrates.
        Settings.System.putInt(app.getContentResolver(), "vibrate_when_ringing", 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        calls.onIncomingCallRinging(app);
        ShadowLooper.idleMainLooper();
        assertFalse(vibrator.isVibrating());
        assertTrue(players.get(1).isPlaying());
        calls.stopRing();
    }

    @Test
    public void visitorNotificationIsAFullScreenCallThatTapsBackToThePushAndIsCancelled() {
        // The message text becomes the notification body. The title is a fixed string that is not
        // taken from the message.
        calls.initPushMessage(app, new PushNotificationMessage("1号门岗：访客来访"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper posts under notification id 100.
        Notification shown = shadowOf(manager).getNotification(100);
        assertEquals("有客来访", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1号门岗：访客来访", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationCompat.CATEGORY_CALL, shown.category);
        assertEquals(R.drawable.app_icon, shown.getSmallIcon().getResId());
        // Importance is read from the com.quaridor channel on the manager, because on
        // channel-aware platforms it belongs to the channel, not to the notification.
        assertEquals(NotificationManager.IMPORTANCE_MAX, manager.getNotificationChannel("com.quaridor").getImportance());
        // The same PendingIntent serves as the tap intent and the full-screen intent, so both
        // launch the same thing.
        assertEquals(shown.contentIntent, shown.fullScreenIntent);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap sends the push library's message-clicked action to this package, with the
        // original message as the message extra. isMulti must be false; the default passed is
        // true, so a missing extra would fail.
        assertEquals("io.rong.push.intent.MESSAGE_CLICKED", tap.getAction());
        assertEquals(app.getPackageName(), tap.getPackage());
        assertEquals("1号门岗：访客来访", ((PushNotificationMessage) tap.getParcelableExtra("message")).getPushContent());
        assertFalse(tap.getBooleanExtra("isMulti", true));

        calls.cancelPushMessage();
        // After cancelPushMessage the manager holds no notifications at all.
        assertEquals(0, shadowOf(manager).size());
    }
}

/*
 * Callback contract for the call client. Implementers receive the results of joining, leaving and
 * stopping a channel, participant arrivals, departures, updates and volume changes, incoming
 * messages, login and logout, and network type changes.
 */
package com.quaridor.yunchart.helper;

import com.zenrimex.cloud.JCMediaChannelParticipant;

/** A listener of the call client (JCRoom.callListeners): channel, participant, login and network events. */
public interface CallInterface {
    /**
     * result reports success, and reason carries the client's cause code.
     */
    void onJoin(boolean result, int reason, String channelId);

    void onLeave(int reason, String channelId);

    void onStop(boolean result, int reason);

    void onParticipantJoin(JCMediaChannelParticipant participant);

    void onParticipantLeft(JCMediaChannelParticipant participant);

    void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam);

    void onMessageReceive(String type, String content, String fromUserId);

    void onParticipantVolumeChange(JCMediaChannelParticipant participant);

    void onLogout(int reason);

    void onLogin(boolean result, int reason);

    void onNetChange(int newNetType, int oldNetType);
}

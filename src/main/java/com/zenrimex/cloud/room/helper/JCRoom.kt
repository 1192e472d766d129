/*
 * Wraps a single JCClient with its JCNet, media device and media channel in a lazily created
 * singleton that is also the callback target for all four. Most SDK events land in the overrides
 * below and are fanned out to the registered CallInterface listeners, while the device and channel
 * callbacks that have no listener counterpart are dropped. Login state is shared through
 * DataOperation.alreadyHttpLogin. A logout clears that flag, and while it is set, a network change
 * calls tryLogin to sign in again with credentials kept in shared preferences.
 */
package com.zenrimex.cloud.room.helper

import android.text.TextUtils

import com.zenrimex.cloud.JCClient
import com.zenrimex.cloud.JCClientCallback
import com.zenrimex.cloud.JCMediaChannel
import com.zenrimex.cloud.JCMediaChannelCallback
import com.zenrimex.cloud.JCMediaChannelParticipant
import com.zenrimex.cloud.JCMediaChannelQueryInfo
import com.zenrimex.cloud.JCMediaDevice
import com.zenrimex.cloud.JCMediaDeviceCallback
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas
import com.zenrimex.cloud.JCNet
import com.zenrimex.cloud.JCNetCallback
import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.quaridor.util.SharedPreUtils
import com.quaridor.xutlstools.httptools.AppcationHome
import com.quaridor.yunchart.helper.CallInterface

import java.util.ArrayList

/**
 * Process-wide holder of one JCClient with its media device and channel. Every SDK callback below
 * is passed on to each CallInterface in callListeners, in list order.
 */
class JCRoom private constructor() : JCMediaChannelCallback, JCMediaDeviceCallback, JCClientCallback, JCNetCallback {

    /**
     * Built first, because the device and the channel are both created on top of it.
     */
    val client: JCClient
    val net: JCNet
    val mediaDevice: JCMediaDevice
    val mediaChannel: JCMediaChannel
    /**
     * Every forwarding callback loops over this plain ArrayList, so adding or removing a listener
     * inside one of those loops throws ConcurrentModificationException.
     */
    val callListeners: MutableList<CallInterface> = ArrayList()

    /**
     * Order matters here: mediaDevice needs client, and mediaChannel needs both client and
     * mediaDevice.
     */
    init {
        client = JCClient.create(AppcationHome.getContext(), "YOUR_ZENRIMEX_APP_KEY", this, null)
        net = JCNet.getInstance()
        mediaDevice = JCMediaDevice.create(client, this)
        mediaChannel = JCMediaChannel.create(client, mediaDevice, this)
        JCNet.getInstance().addCallback(this)

        mediaChannel.volumeChangeNotify = false
        mediaDevice.setCameraProperty(1280, 720, 30)
        mediaDevice.defaultSpeakerOn = true
    }

    companion object {
        /**
         * Stays null until the first call to get().
         */
        private var instance: JCRoom? = null

        private fun setInstance(room: JCRoom) {
            instance = room
        }

        private fun getInstance(): JCRoom? {
            if (null == instance) {
                instance = JCRoom()
            }
            return instance
        }

        /**
         * Locks on the companion so that two threads calling get() for the first time cannot build
         * two clients. getInstance has no lock of its own and is reached here.
         */
        @Synchronized
        fun get(): JCRoom {
            // getInstance assigns the field before returning it, so the !! never throws.
            return getInstance()!!
        }
    }

    override fun onJoin(result: Boolean, reason: Int, channelId: String?) {
        for (ci in callListeners) {
            ci.onJoin(result, reason, channelId)
        }
    }

    override fun onLeave(reason: Int, channelId: String?) {
        for (ci in callListeners) {
            ci.onLeave(reason, channelId)
        }
    }

    override fun onStop(result: Boolean, reason: Int) {
        for (ci in callListeners) {
            ci.onStop(result, reason)
        }
    }

    override fun onParticipantJoin(participant: JCMediaChannelParticipant) {
        for (ci in callListeners) {
            ci.onParticipantJoin(participant)
        }
    }

    override fun onParticipantLeft(participant: JCMediaChannelParticipant) {
        for (ci in callListeners) {
            ci.onParticipantLeft(participant)
        }
    }

    override fun onParticipantUpdate(participant: JCMediaChannelParticipant, changeParam: JCMediaChannelParticipant.ChangeParam) {
        for (ci in callListeners) {
            ci.onParticipantUpdate(participant, changeParam)
        }
    }

    override fun onMessageReceive(type: String, content: String, fromUserId: String?) {
        for (ci in callListeners) {
            ci.onMessageReceive(type, content, fromUserId)
        }
    }

    override fun onParticipantVolumeChange(participant: JCMediaChannelParticipant?) {
        for (ci in callListeners) {
            ci.onParticipantVolumeChange(participant)
        }
    }

    override fun onLogout(reason: Int) {
        // Clearing the flag stops onNetChange from logging back in automatically after a logout.
        DataOperation.alreadyHttpLogin = false
        for (ci in callListeners) {
            ci.onLogout(reason)
        }
    }

    override fun onLogin(result: Boolean, reason: Int) {
        for (ci in callListeners) {
            ci.onLogin(result, reason)
        }
    }

    /**
     * This and the following overrides only satisfy the SDK interfaces: they do nothing and reach
     * no listener.
     */
    override fun onVideoError(canvas: JCMediaDeviceVideoCanvas?) {
    }

    override fun onClientStateChange(state: Int, oldState: Int) {
    }

    override fun onAudioOutputTypeChange(type: Int) {
    }

    override fun onCameraUpdate() {
    }

    override fun onInviteSipUserResult(operationId: Int, result: Boolean, reason: Int) {
    }

    override fun onMediaChannelPropertyChange(propChangeParam: JCMediaChannel.PropChangeParam) {
    }

    override fun onMediaChannelStateChange(state: Int, oldState: Int) {
    }

    override fun onQuery(operationId: Int, result: Boolean, reason: Int, queryInfo: JCMediaChannelQueryInfo?) {
    }

    override fun onRenderReceived(canvas: JCMediaDeviceVideoCanvas?) {
    }

    override fun onRenderStart(canvas: JCMediaDeviceVideoCanvas?) {
    }

    override fun onNetChange(newNetType: Int, oldNetType: Int) {
        // The login attempt starts before the listeners are told, so listener code runs after the
        // login request has been sent.
        if (DataOperation.alreadyHttpLogin){
            tryLogin()
        }
        for (ci in callListeners) {
            ci.onNetChange(newNetType, oldNetType)
        }
    }

    /**
     * Does nothing when there is no network or when either stored value is empty. Any result
     * arrives later through onLogin.
     */
    fun tryLogin() {
        if (net.hasNet()) {
            val account = SharedPreUtils.getString("chat_account", AppcationHome.getContext())
            val password = SharedPreUtils.getString("chat_pwd", AppcationHome.getContext())
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                client.login(account, password, null, null)
            }
        }
    }
}

package com.zenrimex.cloud.juphooncommon.helper

import com.zenrimex.cloud.JCNet

/** What the account module's screens share while the app runs. */
class JCCommon private constructor() {
    /** The app the module serves: "Room", "Duo" or " Chat"; set by SplashActivity. */
    var appName: String? = null

    var net: JCNet? = JCNet.getInstance()

    companion object {
        private val instance = JCCommon()

        fun get(): JCCommon = instance
    }
}

package com.zenrimex.cloud.juphooncommon.utils

import java.security.MessageDigest

object CommonUtils {
    /** The account server's request signature: the MD5 of the text, in lower-case hex. */
    fun encode(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

/*
 * Reads and writes one SharedPreferences file named juphooncommon, with each write applied
 * asynchronously. It also reads the app's own version from the PackageManager.
 */
package com.zenrimex.cloud.juphooncommon.helper

import android.content.Context
import android.content.SharedPreferences
import com.quaridor.xutlstools.httptools.AppcationHome

/** The account module's stored values (account, tokens, SMS send times, media) and the app's version. */
object JCCommonUtils {
    /**
     * Fetched on every access; Android caches the instance per file name, so this stays cheap.
     */
    private val sp: SharedPreferences
        get() = AppcationHome.getContext().getSharedPreferences("juphooncommon", Context.MODE_PRIVATE)

    private fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    /**
     * One editor and one apply, so all five values land together; a null nickName or serverUid
     * removes that key.
     */
    fun saveAccountData(loginToken: String, account: String, password: String, nickName: String?, serverUid: String?) {
        sp.edit().putString("login_token", loginToken).putString("account", account).putString("password", password)
                .putString("nickname", nickName).putString("server_uid", serverUid).apply()
    }

    /**
     * Null when no token has been stored.
     */
    fun getLoginToken(): String? = sp.getString("login_token", null)

    fun saveDisplayName(nickName: String) = putString("nickname", nickName)

    fun savePassword(password: String) = putString("password", password)

    fun saveRegisterToken(token: String) = putString("register_token", token)

    fun getRegisterToken(): String? = sp.getString("register_token", null)

    fun saveResetToken(token: String) = putString("reset_token", token)

    fun getResetToken(): String? = sp.getString("reset_token", null)

    fun saveSendRegisterSmsCodeAccount(account: String) = putString("register_sms_account", account)

    fun getSendRegisterSmsCodeAccount(): String? = sp.getString("register_sms_account", null)

    /** Seconds since the epoch. */
    fun saveSendRegisterSmsCodeTime(time: Long) = sp.edit().putLong("register_sms_time", time).apply()

    /**
     * 0 when never saved, so now minus this value spans the whole time since the epoch.
     */
    fun getSendRegisterSmsCodeTime(): Long = sp.getLong("register_sms_time", 0)

    fun saveSendResetSmsCodeAccount(account: String) = putString("reset_sms_account", account)

    fun getSendResetSmsCodeAccount(): String? = sp.getString("reset_sms_account", null)

    fun saveSendResetSmsCodeTime(time: Long) = sp.edit().putLong("reset_sms_time", time).apply()

    fun getSendResetSmsCodeTime(): Long = sp.getLong("reset_sms_time", 0)

    /** An index into 360P, 720P, 1080P; 720P at first, as the call client captures. */
    fun getResolution(): Int = sp.getInt("resolution", 1)

    /**
     * The index is stored as given, with no range check.
     */
    fun saveResolution(index: Int) = sp.edit().putInt("resolution", index).apply()

    /**
     * Frames per second, 30 until a value is saved.
     */
    fun getFramerate(): Int = sp.getInt("framerate", 30)

    fun saveFramerate(framerate: Int) = sp.edit().putInt("framerate", framerate).apply()

    /**
     * Read on each call; looking up the app's own package cannot miss.
     */
    private val packageInfo
        get() = AppcationHome.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0) }

    /**
     * versionName may be null, so an empty string is returned instead.
     */
    fun getVersionName(): String = packageInfo.versionName ?: ""

    /**
     * versionCode is deprecated from API 28 in favour of longVersionCode; the suppression keeps
     * the int form.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageInfo.versionCode
}

package com.zenrimex.cloud.juphooncommon.data

import com.google.gson.Gson
import com.quaridor.control.Command
import com.quaridor.http.HttpClient
import com.quaridor.xutlstools.httptools.AppcationHome
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/**
 * The account server's calls. Each one sends its data as a form POST and returns true once the
 * request is on its way; the reply is posted later as a JCCommonEvent, whose result is false when
 * the server could not be reached or its reply not read.
 */
class DataOperation private constructor() {

    companion object {
        /** Set by a successful login or registration; while set, JCRoom logs in again on a net change. */
        var alreadyHttpLogin = false

        private val instance = DataOperation()

        fun get(): DataOperation = instance
    }

    private val mGson = Gson()

    /** The account server, beside the app's own server (a setting, this machine by default). */
    private val baseUrl: String
        get() = Command.SERVER + "account/"

    fun sendSmsCode(data: SendSmsCodeData) = send("send_sms_code", data) { ok, r -> JCCommonEvent.SendSmsCode(ok, r) }

    fun getRegisterToken(data: GetRegisterTokenData) =
            send("get_register_token", data) { ok, r -> JCCommonEvent.GetRegisterToken(ok, r) }

    fun getResetPasswordToken(data: GetResetPasswordTokenData) =
            send("get_reset_password_token", data) { ok, r -> JCCommonEvent.GetResetPasswordToken(ok, r) }

    fun registerUser(data: CheckAndRegisterData) = send("register_user", data) { ok, r ->
        alreadyHttpLogin = alreadyHttpLogin || (ok && r?.result == 0)
        JCCommonEvent.RegisterUser(ok, r)
    }

    fun userLogin(data: UserLoginData) = send("user_login", data) { ok, r ->
        alreadyHttpLogin = alreadyHttpLogin || (ok && r?.result == 0)
        JCCommonEvent.UserLogin(ok, r)
    }

    fun changeNickName(data: ChangeNickNameData) =
            send("change_nickname", data) { ok, r -> JCCommonEvent.ChangedNickName(ok, r) }

    fun changePassword(data: ChangePasswordData) =
            send("change_password", data) { ok, r -> JCCommonEvent.ChangedPassword(ok, r) }

    fun resetPassword(data: ResetPasswordData) =
            send("reset_password", data) { ok, r -> JCCommonEvent.ResetPassword(ok, r) }

    private fun send(route: String, data: Any, event: (Boolean, ServerResponse?) -> Any): Boolean {
        val params = HashMap<String, String>()
        for ((key, value) in mGson.toJsonTree(data).asJsonObject.entrySet()) {
            params[key] = value.asString
        }
        HttpClient.getInstance(AppcationHome.getContext()).post(baseUrl + route, params, object : HttpClient.MyCallback {
            override fun success(response: Response) {
                val reply = try {
                    mGson.fromJson(response.body()!!.string(), ServerResponse::class.java)
                } catch (e: RuntimeException) {
                    null
                }
                EventBus.getDefault().post(JCCommonEvent(event(response.isSuccessful && reply != null, reply)))
            }

            override fun failed(e: IOException) {
                EventBus.getDefault().post(JCCommonEvent(event(false, null)))
            }
        })
        return true
    }
}
